/* Stand-in for the in-house cross-promotion ad library: it never fills and uses no network. */
package com.advert.icon;

import android.content.Context;
import android.widget.ImageView;

/** Would show an app icon in the given view; with no fill the view stays empty. */
public class IconAd {
    public IconAd(Context context, String publisherId, ImageView view) {
    }
}
