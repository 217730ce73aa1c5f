// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the called members only;
// it serves no ad.
package com.facebook.ads;

/** An interstitial's listener; the stand-in never calls it. */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
