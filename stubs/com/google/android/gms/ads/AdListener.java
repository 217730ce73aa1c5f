// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the members the app calls, serving no ad.
package com.google.android.gms.ads;

/** Hears an interstitial's events; the stand-in never shows one, so onAdClosed is never called. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
