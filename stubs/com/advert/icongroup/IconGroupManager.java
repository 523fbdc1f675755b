/* Stand-in for the in-house cross-promotion ad library: it never fills and uses no network. */
package com.advert.icongroup;

import java.util.List;

public class IconGroupManager {
    public void addIconGroup(IconViewGroup group) {
    }

    public void loadAdInfo(List<?> adInfo) {
    }

    public void inflate() {
    }
}
