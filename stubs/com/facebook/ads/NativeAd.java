/* Stand-in for the Facebook Audience Network SDK: it never fills and uses no network. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeAd extends NoFill {
    public enum MediaCacheFlag {ALL}

    public static class Image {
        /**
         * Unlike the real Image, the size here is always 0 by 0.
         */
        public int getWidth() {
            return 0;
        }

        public int getHeight() {
            return 0;
        }
    }

    public NativeAd(Context context, String placementId) {
    }

    public void loadAd(MediaCacheFlag flag) {
        loadAd();
    }

    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /**
     * Leaves the view untouched, where the real method downloads the image into it.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }
}
