/* Stand-in for the in-house cross-promotion ad library: it never fills and uses no network. */
package com.advert.smartbanner;

public class SmartBannerInfo {
    public static class FeatureInfo {
        public int width, height;
    }

    private final FeatureInfo featureInfo = new FeatureInfo();

    public FeatureInfo getFeatureInfo() {
        return featureInfo;
    }
}
