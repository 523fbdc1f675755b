/* Stand-in for the Facebook Audience Network SDK: it never fills and uses no network. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load with no ad, on the main looper, through whatever listener is set by then. */
abstract class NoFill implements Ad {
    AdListener listener;

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(NoFill.this, AdError.NO_FILL);
            }
        });
    }

    /**
     * Always false here, where the real isAdLoaded turns true once an ad arrives.
     */
    public boolean isAdLoaded() {
        return false;
    }
}
