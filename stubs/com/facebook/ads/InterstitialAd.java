/* Stand-in for the Facebook Audience Network SDK: it never fills and uses no network. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFill {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Only onError ever reaches this listener here, never the display callbacks.
     */
    public void setAdListener(InterstitialAdListener listener) {
        super.setAdListener(listener);
    }

    public boolean show() {
        return false;
    }
}
