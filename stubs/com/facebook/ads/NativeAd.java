// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the called members only;
// it serves no ad.
package com.facebook.ads;

public class NativeAd {
    /** What to cache with loaded ads. */
    public enum MediaCacheFlag {
        ALL
    }
}
