// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt) under the short names the app
// calls: the called members only; it serves no ad.
package com.facebook.ads;

/** An ad, as handed to a listener. */
public interface b {
}
