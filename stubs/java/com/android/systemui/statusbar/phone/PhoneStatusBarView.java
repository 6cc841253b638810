// Stand-in for SystemUI's status bar view (com.android.systemui.statusbar.phone.PhoneStatusBarView), a
// FrameLayout that SystemUI inflates; only what the battery bar hook finds and calls.
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.widget.FrameLayout;

public class PhoneStatusBarView extends FrameLayout {
    public PhoneStatusBarView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
