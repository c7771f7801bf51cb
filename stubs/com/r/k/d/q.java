// Stand-in for the ad-control SDK, a remote switch for ads (not rebuilt here): its answers are the
// public fields below, set to the values that the activity's comments use.
package com.r.k.d;

import android.app.Activity;
import android.content.Context;

public class q {
    /** Non-zero: ads are on. */
    public static int control = 1;
    /** Seconds between timed interstitials. */
    public static int interval = 30;
    /** The timed interstitials' limit. */
    public static int max = 3;

    public static void t(Context context, Activity activity, String appId, String channel) {
    }

    public static int Control() { return control; }
    public static int endsaShow() { return interval; }
    public static int showMax() { return max; }
}
