// Stand-in for the analytics SDK, an outside service that is not rebuilt here.
package com.analytics.agent;

import android.content.Context;

/**
 * Stand-in for the analytics agent's SDK, an outside statistics service that is not rebuilt here:
 * the screens report their pauses, resumes and pages to it, and it records nothing.
 */
public class StatsAgent {

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
