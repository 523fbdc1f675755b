/* Stand-in for the Google Mobile Ads SDK: it never fills and uses no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain View with no loadAd, unlike the real ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
