// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt) under the short names the app
// calls: the called members only; it serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A native banner view for a manager's ads: an empty view here. */
public class m extends View {
    public m(Context context, p manager, n.a type) {
        super(context);
    }
}
