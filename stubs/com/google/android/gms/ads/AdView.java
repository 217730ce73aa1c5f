// Stand-in for Google Mobile Ads (an ad service, not rebuilt): the members the app calls, serving no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays an empty view of no size: loadAd loads nothing. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
