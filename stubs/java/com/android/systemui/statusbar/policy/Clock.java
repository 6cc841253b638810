// Stand-in for SystemUI's status bar clock (com.android.systemui.statusbar.policy.Clock), a TextView that
// sets its text to the time in updateClock(); only what the status bar hook finds and calls.
package com.android.systemui.statusbar.policy;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

public class Clock extends TextView {
    public Clock(Context context) {
        super(context);
    }

    public void updateClock() {
        setText(DateFormat.getTimeFormat(getContext()).format(System.currentTimeMillis()));
    }
}
