/* Stand-in for the in-house cross-promotion ad library: it never fills and uses no network. */
package com.advert.icongroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IconView extends View {
    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
