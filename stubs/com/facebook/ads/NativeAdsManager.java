// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the called members only;
// it serves no ad.
package com.facebook.ads;

import android.content.Context;

/** Loads native ads for a placement: nothing here, so the listener is never called. */
public class NativeAdsManager {
    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
    }

    public void loadAds(NativeAd.MediaCacheFlag cacheFlag) {
    }

    public void loadAds() {
    }

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }
}
