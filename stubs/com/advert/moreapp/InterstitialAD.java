/* Stand-in for the in-house cross-promotion ad library: it never fills and uses no network. */
package com.advert.moreapp;

import android.content.Context;

public class InterstitialAD {
    public InterstitialAD(Context context) {
    }

    public void load() {
    }
}
