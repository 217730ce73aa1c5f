// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the called members only;
// it serves no ad.
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_120
    }
}
