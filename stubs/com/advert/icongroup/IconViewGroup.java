/* Stand-in for the in-house cross-promotion ad library: it never fills and uses no network. */
package com.advert.icongroup;

import android.widget.TextView;

public class IconViewGroup {
    public IconViewGroup(IconView icon, TextView name) {
    }
}
