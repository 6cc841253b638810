/*
 * Describes one tab of a TabLayout by its icon, text, position and custom view. After each icon or
 * text change, its tab view, if one exists, is updated.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import com.google.android.material.tabs.TabLayout;

public final class TabEntry {
    public Drawable icon;
    public String text;
    public TabLayout parent;
    public TabEntryView tabView;
    public int position;
    public View customView;

    public final void setIconResource(int resId) {
        // Resolving an icon needs the parent's context, so a detached tab throws instead.
        if (this.parent == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
        }
        this.icon = AppCompatResources.getDrawable(this.parent.getContext(), resId);
        TabLayout tabLayout = this.parent;
        // Re-applying the current gravity, only for centered gravity or auto mode, makes the
        // layout handle its gravity again after the icon changes.
        if (tabLayout.getTabGravity() == TabLayout.GRAVITY_CENTER || tabLayout.getTabMode() == TabLayout.MODE_AUTO) {
            tabLayout.setTabGravity(tabLayout.getTabGravity());
        }
        TabEntryView view = this.tabView;
        if (view != null) {
            view.update();
        }
    }

    public final void setText(String text) {
        // Any non-empty text also becomes the content description of a created tab view; empty
        // text leaves the old description.
        if (this.tabView != null && TextUtils.isEmpty(null) && !TextUtils.isEmpty(text)) {
            this.tabView.setContentDescription(text);
        }
        // Unlike setIconResource, this works on a detached tab; the view update is skipped when
        // there is no view.
        this.text = text;
        TabEntryView view = this.tabView;
        if (view != null) {
            view.update();
        }
    }
}
