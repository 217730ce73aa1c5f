// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the called members only;
// it serves no ad.
package com.facebook.ads;

import android.content.Context;

/** The interstitial. It never loads, so no listener call comes and show() shows nothing. */
public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public boolean show() {
        return false;
    }
}
