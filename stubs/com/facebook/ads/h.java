// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt) under the short names the app
// calls: the called members only; it serves no ad.
package com.facebook.ads;

import android.content.Context;

/** The interstitial: a() loads (nothing here), a(a_2) sets its listener, b() shows. It never loads, so no listener call comes. */
public class h {
    public h(Context context, String placementId) {
    }

    public void a() {
    }

    public void a(a_2 listener) {
    }

    public void b() {
    }
}
