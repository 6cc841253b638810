/*
 * Adapts a CompatWrapper to the platform AccessibilityNodeProvider. Node and focus queries go to
 * the owner, and the NodeInfoWrapper results are unwrapped to their platform info. Actions pass
 * straight through.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/** The platform node provider that asks its CompatWrapper for nodes and actions. */
public final class WrapperDelegate extends AccessibilityNodeProvider {
    public final CompatWrapper owner;

    public WrapperDelegate(CompatWrapper owner) {
        this.owner = owner;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        NodeInfoWrapper node = owner.createAccessibilityNodeInfo(virtualViewId);
        // A null wrapper from the owner is passed on as null rather than dereferenced.
        return node == null ? null : node.info;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        NodeInfoWrapper node = owner.findFocus(focus);
        return node == null ? null : node.info;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return owner.performAction(virtualViewId, action, arguments);
    }
}
