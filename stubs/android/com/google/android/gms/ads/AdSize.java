/*
 * Stand-in for the ad network's SDK, which no registry serves: just the members the app calls,
 * enough for its banner, interstitial and native ad code to run. It shows no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** The anchored adaptive banner size for a width in dp. */
    public static AdSize a(Context context, int widthDp) {
        return new AdSize(Math.max(50, Math.min(90, widthDp / 8)));
    }
}
