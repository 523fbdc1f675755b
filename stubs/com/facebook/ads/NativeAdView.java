/* Stand-in for the Facebook Audience Network SDK: it never fills and uses no network. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {HEIGHT_100, HEIGHT_120, HEIGHT_300, HEIGHT_400}

    /**
     * Returns a blank view and ignores the ad, type and attributes, where the real render lays out
     * the ad.
     */
    public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
