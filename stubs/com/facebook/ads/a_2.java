// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt) under the short names the app
// calls: the called members only; it serves no ad.
package com.facebook.ads;

/** An interstitial's listener; the stand-in never calls it. */
public interface a_2 {
    void a(b ad);

    void a(b ad, d error);

    void b(b ad);

    void c(b ad);

    void d(b ad);
}
