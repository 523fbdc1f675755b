/* Stand-in for the Google Mobile Ads SDK: it never fills and uses no network. */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdSize;

/** An empty banner: it has no listener to tell, so a load leaves it empty. */
public class PublisherAdView extends View {
    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(AdSize... sizes) {
    }

    /**
     * Requests nothing, where the real view fetches an ad for the unit and sizes set.
     */
    public void loadAd(PublisherAdRequest request) {
    }
}
