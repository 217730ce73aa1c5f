// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt) under the short names the app
// calls: the called members only; it serves no ad.
package com.facebook.ads;

import android.content.Context;

/** The native ads manager: a(listener), a(l.b) sets what to cache, a() loads (nothing here, so the listener is never called). */
public class p {
    public p(Context context, String placementId, int count) {
    }

    public void a(a listener) {
    }

    public void a(l.b caching) {
    }

    public void a() {
    }

    public interface a {
        void a(d error);

        void d();
    }
}
