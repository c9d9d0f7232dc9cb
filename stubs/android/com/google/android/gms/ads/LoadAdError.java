/*
 * Stand-in for the ad network's SDK, which no registry serves: just the members the app calls,
 * enough for its banner, interstitial and native ad code to run. It shows no real ads.
 */
package com.google.android.gms.ads;

public class LoadAdError {
}
