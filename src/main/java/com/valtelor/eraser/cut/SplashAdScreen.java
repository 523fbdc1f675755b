/*
 * Decides at launch, from AdScreen's static interstitial, whether to show that ad or to start
 * loading both ads and open MainActivity. In both cases the screen finishes at once, so it never
 * stays on the back stack.
 */
package com.valtelor.eraser.cut;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. Started by AdScreen once a Facebook interstitial has loaded, it shows that ad.
 * Otherwise it requests both interstitials, which MainActivity then listens to, and opens
 * MainActivity.
 */
public class SplashAdScreen extends AdScreen {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else {
            loadFBInterstitialAd();
            loadAdmobInterstitial();
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
