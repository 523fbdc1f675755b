/* Stand-in for the in-house cross-promotion ad library: it never fills and uses no network. */
package com.advert.moreapp;

import android.content.Context;
import android.view.View;

public class AdvertView extends View {
    public AdvertView(Context context, int width, int height) {
        super(context);
    }
}
