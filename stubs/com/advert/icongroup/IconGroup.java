/* Stand-in for the in-house cross-promotion ad library: it never fills and uses no network. */
package com.advert.icongroup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class IconGroup {
    public interface AdListener {
        void onLoaded();

        void onError();
    }

    private static IconGroup instance;
    private AdListener listener;

    public static IconGroup getInstance(Context context) {
        if (instance == null) instance = new IconGroup();
        return instance;
    }

    public static List<?> getAdInfoList() {
        return Collections.emptyList();
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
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
