package com.android.systemui.doze;

/**
 * Stand-in for SystemUI's DozeService (com.android.systemui.doze.DozeService), only as far as the AOD
 * clock hook finds and hooks it: the two methods SystemUI calls when dozing or dreaming starts.
 */
public class DozeService {
    public void onStartDozing() {
    }

    public void onDreamingStarted() {
    }
}
