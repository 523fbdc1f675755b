/* Stand-in for the Facebook Audience Network SDK: it never fills and uses no network. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final NoFill request = new NoFill() {
    };

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        request.setAdListener(listener);
    }

    /**
     * Never fetches an ad: the listener gets onError with NO_FILL.
     */
    public void loadAd() {
        request.loadAd();
    }

    public void destroy() {
    }
}
