// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the called members only;
// it serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A scrolling row of a manager's native ads: an empty view here. */
public class NativeAdScrollView extends View {
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
    }
}
