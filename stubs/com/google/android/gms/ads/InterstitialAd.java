// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the members the app calls, serving no ad.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so every screen takes its no-ad path. */
public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
