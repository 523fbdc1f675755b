/* Stand-in for the Facebook Audience Network SDK: it never fills and uses no network. */
package com.facebook.ads;

public class NativeAdViewAttributes {
    /**
     * None of these setters keeps its colour, as the real ones do.
     */
    public void setBackgroundColor(int color) {
    }

    public void setTitleTextColor(int color) {
    }

    public void setDescriptionTextColor(int color) {
    }

    public void setButtonColor(int color) {
    }

    public void setButtonTextColor(int color) {
    }

    public void setButtonBorderColor(int color) {
    }
}
