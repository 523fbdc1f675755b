/* Stand-in for the in-house cross-promotion ad library: it never fills and uses no network. */
package com.advert.smartbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.advert.moreapp.AdvertView;

import java.util.ArrayList;
import java.util.List;

public class SmartBanner {
    public interface AdListener {
        void onLoaded();

        void onError();
    }

    private AdListener listener;
    private final List<SmartBannerInfo> infoList = new ArrayList<SmartBannerInfo>();

    public SmartBanner(Context context) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public List<SmartBannerInfo> getSmartBannerInfoList() {
        return infoList;
    }

    public void setSmartBannerFeature(AdvertView view, SmartBannerInfo info) {
    }

    /** Answers with no fill on the main looper. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError();
            }
        });
    }
}
