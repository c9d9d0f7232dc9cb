/*
 * Stand-in for the ad network's SDK, which no registry serves: just the members the app calls,
 * enough for its banner, interstitial and native ad code to run. It shows no real ads.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/** A native ad with a headline and media; its optional assets are empty (null). */
public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable a();
    }

    private final String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    /** Advertiser. */
    public String a() {
        return null;
    }

    /** Body. */
    public String b() {
        return null;
    }

    /** Call to action. */
    public String c() {
        return null;
    }

    /** Headline. */
    public String d() {
        return headline;
    }

    /** Icon. */
    public Image e() {
        return null;
    }

    /** Media. */
    public MediaContent f() {
        return new MediaContent();
    }

    /** Price. */
    public String g() {
        return null;
    }

    /** Star rating. */
    public Double h() {
        return null;
    }

    /** Store. */
    public String i() {
        return null;
    }
}
