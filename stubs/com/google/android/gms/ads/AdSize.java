/* Stand-in for the Google Mobile Ads SDK: it never fills and uses no network. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * Discards both sizes, which the real AdSize keeps.
     */
    public AdSize(int width, int height) {
    }
}
