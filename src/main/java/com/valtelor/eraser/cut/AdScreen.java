/*
 * Fetches ads from several networks and places them in this activity's views: Facebook banners,
 * interstitials and native ads, AdMob publisher banners and interstitials, and the advert
 * library's smart banners, icon groups and more-app interstitials. Many loaders chain a fallback:
 * when a Facebook banner or native ad fails, its container is cleared and an AdMob banner is
 * loaded into it, and a failed smart banner is replaced by an AdMob rectangle. The native ad, both
 * interstitials and the visibility and interstitial flags are static, so every instance of this
 * class shares them. Each interstitial listener setter must run after the matching load method,
 * because it attaches to the instance that load just created.
 */
package com.valtelor.eraser.cut;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.advert.icon.IconAd;
import com.advert.icongroup.IconGroup;
import com.advert.icongroup.IconGroupManager;
import com.advert.icongroup.IconView;
import com.advert.icongroup.IconViewGroup;
import com.advert.moreapp.AdvertView;
import com.advert.moreapp.InterstitialAD;
import com.advert.smartbanner.SmartBanner;
import com.advert.smartbanner.SmartBannerInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdView.Type;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

public class AdScreen extends FragmentActivity {
    public static final String FB_BANNERAD_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static final String FB_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static final String FB_NATIVEAD_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static final String ADMOB_BANNER_IMAGE_ID="YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_BANNER_ID="YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_INTERSTITIAL_ID="YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String MOBAD_PUBLISHER_ID="YOUR_MOBAD_PUBLISHER_ID";
    public static final String MOBILECORE_ID="YOUR_MOBILECORE_ID";

    /**
     * Background given to the container by the three-argument reloadAdContainer after it renders
     * the native ad.
     */
    public static final int NATIVE_BG_COLOR = Color.TRANSPARENT;
    /**
     * Used as the call-to-action button color in both the rendered template and the custom native
     * layout.
     */
    public static final int THEME_COLOR = Color.parseColor("#ff4d4d");
    AdView adView;
    /**
     * Replaced by a new instance on every loadAdmobInterstitial call, so a listener set earlier
     * stays on the old instance.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitial;
    public static com.facebook.ads.InterstitialAd fbInterstitialAd;
    public com.facebook.ads.AdView fbAdView;
    /**
     * Template height for reloadAdContainer(), and also the size test in the native fallbacks:
     * HEIGHT_300 or HEIGHT_400 gives a 320x200 AdMob banner, and any other type gives 320x100.
     */
    public Type viewType = Type.HEIGHT_300;

    /**
     * Built in the constructor so it exists before any render; reloadAdContainer() overwrites its
     * colors on each call.
     */
    public NativeAdViewAttributes adViewAttributes;
    /**
     * Nothing here assigns it, yet the native loaders and reloadAdContainer() add views to it,
     * some of them without a null check, so it must be set before they run.
     */
    ViewGroup nativeAdContainer;
    /**
     * Inflated once by createAndLoadFBCustomNativeAd and then reused for every later ad; onResume
     * re-registers the static native ad on it.
     */
    RelativeLayout fbCustomNativeView;
    /**
     * Optional hook; the custom native listener passes onError, onAdLoaded and onAdClicked to it
     * when it is non-null.
     */
    public AdListener fbNativeCustomAdListener;
    boolean isDestroyed;
    public static InterstitialAD moreapp;
    /**
     * Static and shared by all instances; createAndLoadNativeAd and createAndLoadFBCustomNativeAd
     * replace it, and the refresh methods replace it once their new ad has loaded.
     */
    protected static NativeAd nativeAd;
    /**
     * Static, so it reflects whichever instance resumed or paused last, not this instance alone.
     */
    protected static boolean isVisible = false;
    public static final int NATIVE_TITLE_COLOR = Color.parseColor("#818181");
    public static final int NATIVE_DISCRIPTION_COLOR = Color.parseColor("#c6c6c6");
    public static final int NATIVE_CTA_BUTTON_COLOR = THEME_COLOR;
    public static final int NATIVE_CTA_TEXT_COLOR = Color.WHITE;
    /**
     * Created the first time an ad is bound into the custom view and then kept, so later ads reuse
     * the same AdChoices view.
     */
    AdChoicesView adChoicesView;
    /**
     * True from loadAdmobInterstitial until AdInterstitialListener sees a load, a failure or an
     * open.
     */
    protected static boolean isLoadingInterstitial;
    /**
     * Set by the Facebook interstitial listener's onError and never cleared by the code here.
     */
    protected static boolean fbInterstitialFailed;
    /**
     * Set when a loaded Facebook interstitial leads to launching SplashAdScreen.
     */
    protected static boolean fbInterstitialShown;

    public AdScreen() {
        super();
        this.adViewAttributes = new NativeAdViewAttributes();

    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // The static ad may still be bound to a view from an earlier pass, so it is unregistered
        // first and then bound again to this activity's custom view, which restores its click and
        // impression handling.
        if (nativeAd != null && fbCustomNativeView != null) {
            nativeAd.unregisterView();
            nativeAd.registerViewForInteraction(fbCustomNativeView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * Grows the view from 1 pixel to its measured height over 3000 ms. For a target of 200 px, the
     * height is 50 px at interpolatedTime 0.25 and 100 px at 0.5. The view must already have a
     * parent, because the parent's width drives the measure.
     */
    public void expand(final View v) {
        // Measured as its layout asks: the parent's full width and the height that its content
        // wants.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Shrunk before it is made visible, so it first shows at 1 pixel and not at full height.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height goes back to WRAP_CONTENT instead of the measured
                // number, so later content changes can still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(3000);
        v.startAnimation(a);
    }

    /**
     * Loads a smart banner and, once it loads, builds an AdvertView from the first entry's feature
     * width and height, adds it at full width and expands it into view. onError does nothing, so
     * the container stays as it was. onLoaded reads entry 0, so it expects a non-empty info list.
     */
    void loadSmartBanner(final ViewGroup viewGroup) {
        final SmartBanner smartBanner = new SmartBanner(this);
        smartBanner.setListener(new SmartBanner.AdListener() {
            @Override
            public void onLoaded() {
                Log.e("check", "smartBanner " + smartBanner.getSmartBannerInfoList().size());

                int width = ((SmartBannerInfo) smartBanner.getSmartBannerInfoList().get(0)).getFeatureInfo().width;
                int height = ((SmartBannerInfo) smartBanner.getSmartBannerInfoList().get(0)).getFeatureInfo().height;
                Log.e("check", "smartBanner " + smartBanner.getSmartBannerInfoList().size() + " W,H  " + width + " , " + height);

                AdvertView advertView = new AdvertView(AdScreen.this, width, height);
                // Added before expand is called, because expand casts and measures against the
                // view's parent.
                viewGroup.addView(advertView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                smartBanner.setSmartBannerFeature(advertView, (SmartBannerInfo) smartBanner.getSmartBannerInfoList().get(0));
                expand(advertView);

            }

            @Override
            public void onError() {

            }
        });

        smartBanner.load();

    }


    /**
     * Each child of the advert_icongroup container is expected to hold an IconView and a name
     * TextView. The pairs are registered with the manager in child order. The group stays hidden
     * until the ads load, then it is filled and shown.
     */
    void loadIconGroup() {
        final IconGroup ic = IconGroup.getInstance(this);
        final IconGroupManager igm = new IconGroupManager();
        ViewGroup vg = (ViewGroup) findViewById(R.id.advert_icongroup);
        for (int i = 0; i < vg.getChildCount(); i++) {
            Log.d("advert", "IconGroup Child " + i);
            ViewGroup temp = (ViewGroup) vg.getChildAt(i);
            igm.addIconGroup(new IconViewGroup((IconView) (temp.findViewById(R.id.icongroup_iconview)),
                    (TextView) temp.findViewById(R.id.icongroup_name)));
        }
        // Hidden so that empty slots are not shown; if loading fails it stays hidden.
        vg.setVisibility(View.GONE);
        ic.setListener(new IconGroup.AdListener() {

            @Override
            public void onLoaded() {

                Log.d("advert", "icongrooup onLoaded");
                // Ad info is read from IconGroup's static list, not from the instance held in ic.
                igm.loadAdInfo(IconGroup.getAdInfoList());
                igm.inflate();
                vg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }

        });
        ic.load();
    }

    /**
     * Shrinks the view from its last measured height to 0, then sets it GONE on the final frame.
     * Duration is height divided by density; for example 300 px at density 2 gives 150 ms. The
     * layout height is left at its last partial value, and expand sets its own starting height so
     * it can open the view again.
     */
    public void collapse(final View v) {
        // Uses the last measured height, so the view must have been laid out before this is
        // called, or the value is 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Creates a banner with ADMOB_BANNER_ID and the given size, starts its request and appends it
     * to vg with default layout params. loadFBBanner uses this as its fallback with a smart banner
     * size.
     */
    public void loadAdmobBanner(ViewGroup vg, AdSize adsize) {

        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(ADMOB_BANNER_ID);
        adView.setAdSizes(adsize);
        PublisherAdRequest adRequest = null;
        if (adView != null) {
            adRequest = new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        vg.addView(adView);
    }

    /**
     * Scans the running processes for one whose name equals the package name and whose importance
     * is FOREGROUND. A null list returns false. Only the process named after the package counts,
     * so a component in a separately named process does not.
     */
    boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the adViewbanner view already in the activity's layout and gives it a custom size in
     * dp. The native fallbacks inflate R.layout.admobview into the container just before calling
     * this, so findViewById only finds the banner if that container is in the activity's view
     * tree.
     */
    public PublisherAdView loadAdmobBanner(int w, int h) {
        AdSize customAdSize = new AdSize(w, h);
        PublisherAdView adView = (PublisherAdView) this.findViewById(R.id.adViewbanner);
        adView.setAdSizes(customAdSize);
        PublisherAdRequest adRequest = null;
        if (adView != null) {
            adRequest = new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        return adView;
    }

    /**
     * Only starts a request on a banner declared in the layout; the ad unit and size must come
     * from that layout, since none are set here. A missing id does nothing.
     */
    public void loadAdmobBanner(int admobid) {
        PublisherAdView adView = (PublisherAdView) this.findViewById(admobid);
        PublisherAdRequest adRequest = null;
        if (adView != null) {
            adRequest = new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Builds a banner with the given unit id and a custom w x h size, adds it to vg at full width
     * and wrapped height, and returns it.
     */
    public PublisherAdView loadPublisherAdMobBanner(ViewGroup vg, String admobID, int w, int h) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(admobID);
        AdSize customAdSize = new AdSize(w, h);
        adView.setAdSizes(customAdSize);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        vg.addView(adView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return adView;
    }

    /**
     * Builds and starts the request but does not attach the view; the caller must add the returned
     * banner to a container.
     */
    public PublisherAdView loadPublisherAdMobBanner(String admobID, AdSize adsize) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(admobID);
        adView.setAdSizes(adsize);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);

        return adView;
    }

    /**
     * Same as the sized variant above but takes a predefined AdSize; the smart banner error path
     * calls it with 300x250.
     */
    public PublisherAdView loadPublisherAdMobBanner(ViewGroup vg, String admobID, AdSize adsize) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(admobID);
        adView.setAdSizes(adsize);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        vg.addView(adView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return adView;
    }




    /**
     * A single static InterstitialAD is built by the first activity that calls this and reused
     * afterwards; each call starts another load on it.
     */
    public void loadMoreapp() {
        if (moreapp == null)
            moreapp = new InterstitialAD(this);
        moreapp.load();
    }

    /**
     * The IconAd is built from the publisher id and the ImageView with that id, and the object is
     * not kept.
     */
    public void loadIconad(int imageviewid) {
        new IconAd(this, MOBAD_PUBLISHER_ID, (ImageView) findViewById(imageviewid));
    }

    /**
     * Creates a fresh instance with no listener on each call, so one of the listener setters must
     * be called afterwards or nothing shows it. The loading flag is set after the request starts.
     */
    public void loadAdmobInterstitial() {
        Log.d("test", "loadAdmobInterstitial()");
        interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        isLoadingInterstitial = true;
    }

    /**
     * Attaches the base listener unchanged, since both overrides only call super: the ad shows
     * when it loads while the app is in the foreground.
     */
    public void setAdmobInterstitialListenerWithDefaultAd() {
        Log.d("test", "setAdmobInterstitialListenerWithDefaultAd");
        interstitial.setAdListener(new AdInterstitialListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set here and not cleared, since the instance is being destroyed.
        isDestroyed = true;
        // Only loadFBBanner assigns fbAdView, so only that banner is destroyed here.
        if (fbAdView != null) {
            fbAdView.destroy();
        }

    }

    /**
     * Shared behavior for every AdMob interstitial listener: on load it shows the ad if the app's
     * process is in the foreground, then starts the next load. The loading flag is cleared on
     * load, failure or open. isVisible is only logged; the decision to show rests on process
     * importance, so an instance that is not resumed can still show the ad.
     */
    class AdInterstitialListener extends com.google.android.gms.ads.AdListener {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.d("check", "onAdLoaded show " + isVisible);
            if (!isVisible) {
                Log.d("check", "activity not in foreground");
            }
            // Used only for the log; the show test below queries the process list again.
            boolean foreground = isAppOnForeground(AdScreen.this);
            Log.d("check", "App in foreground " + foreground);
            // This runs before the reload below, so the flag stays true while that new request is
            // pending.
            isLoadingInterstitial = false;
            // isLoaded guards the show, so a load callback on a replaced instance does not show
            // anything.
            if (interstitial.isLoaded()) {
                if (isAppOnForeground(AdScreen.this)) {
                    interstitial.show();
                    // This replaces the static interstitial with a fresh instance that has no
                    // listener, so it does not show itself when it loads unless a listener setter
                    // is called again. It also sets isLoadingInterstitial to true for that request.
                    loadAdmobInterstitial();
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            isLoadingInterstitial = false;
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            isLoadingInterstitial = false;
        }
    }

    /**
     * When showAdOnFail is true, an AdMob failure falls back to an already loaded Facebook
     * interstitial. Otherwise it behaves like the base listener.
     */
    public void setAdmobInterstitialListener(final boolean showAdOnFail) {
        Log.d("test", "setAdmobInterstitialListener()");
        interstitial.setAdListener(new AdInterstitialListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // When AdMob fails and showAdOnFail is set, a loaded Facebook interstitial is shown
                // instead, and a new one is started.
                if (showAdOnFail && fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                    loadFBInterstitialAd();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    /**
     * Behaves exactly like the base listener; both overrides only call super.
     */
    public void setAdmobInterstitialListener() {
        Log.d("test", "setAdmobInterstitialListener()");
        interstitial.setAdListener(new AdInterstitialListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    /**
     * Creates a 50 dp high Facebook banner with FB_BANNERAD_ID, starts its load and adds it to
     * viewGroup. It is returned so the caller can attach a listener.
     */
    protected com.facebook.ads.AdView loadFBBannerAd(ViewGroup viewGroup) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this,FB_BANNERAD_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        viewGroup.addView(adView);
        return adView;
    }

    /**
     * Loads a second native ad into a local that shadows the static field. When it loads it
     * becomes the static nativeAd, and with reload set, reloadAdContainer() renders it. Errors are
     * ignored, so the current ad stays. A click on the new ad starts yet another refresh.
     */
    protected void refreshFBNativeAd(final boolean reload) {
        NativeAd nativeAd = new NativeAd(AdScreen.this,
                FB_NATIVEAD_ID);
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad != null) {
                    AdScreen.nativeAd = (NativeAd) ad;
                }
                if (reload) {
                    reloadAdContainer();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                refreshFBNativeAd(true);
            }
        });
        nativeAd.loadAd();
    }

    /**
     * If the shared native ad is already loaded it is rendered at once. Otherwise a new one is
     * made static and loaded, and a click on it starts a refresh. On error the container gets the
     * admobview layout and an AdMob banner sized by viewType.
     */
    protected void createAndLoadNativeAd() {
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            reloadAdContainer();
        } else {
            nativeAd = new NativeAd(AdScreen.this,
                    FB_NATIVEAD_ID);
            nativeAd.setAdListener(new AdListener() {

                @Override
                public void onAdClicked(Ad ad) {
                    refreshFBNativeAd(true);
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Comparing by identity drops load callbacks from an ad that another call has
                    // since replaced as the static nativeAd.
                    if (nativeAd != null && nativeAd == ad) {
                        reloadAdContainer();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (nativeAdContainer != null) {
                        nativeAdContainer.removeAllViews();
                    }
                    View admobBanner = getLayoutInflater().inflate(
                            R.layout.admobview, null);
                    nativeAdContainer.addView(admobBanner);
                    // For example, HEIGHT_400 falls through to the 320x200 case, and HEIGHT_100 or
                    // any type not listed gives 320x100.
                    switch (viewType) {
                        case HEIGHT_300:
                        case HEIGHT_400:
                            loadAdmobBanner(320, 200);
                            break;
                        case HEIGHT_120:
                        case HEIGHT_100:
                        default:
                            loadAdmobBanner(320, 100);
                            break;

                    }

                }
            });
            nativeAd.loadAd();
        }
    }

    /**
     * Does nothing unless the shared native ad is loaded. Otherwise it clears the container and
     * renders the ad with the Facebook template of viewType and a fixed dark color scheme. It then
     * adds a Sponsored label and an AdChoices view on top.
     */
    void reloadAdContainer() {
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAdContainer.removeAllViews();
            adViewAttributes.setBackgroundColor(Color.DKGRAY);
            adViewAttributes.setTitleTextColor(Color.WHITE);
            adViewAttributes.setDescriptionTextColor(Color.WHITE);
            adViewAttributes.setButtonBorderColor(Color.RED);
            adViewAttributes.setButtonTextColor(Color.WHITE);
            adViewAttributes.setButtonColor(THEME_COLOR);

            // Uses the field adViewAttributes just recolored above, so any colors set on it
            // earlier by other code are overwritten.
            View adView = NativeAdView.render(this, nativeAd, viewType,
                    adViewAttributes);
            new AdChoicesView(this, nativeAd, true);
            nativeAdContainer.addView(adView);

            // The id 201 lets the label's ALIGN_BOTTOM rule point at the rendered ad. These rules
            // only take effect when the container is a RelativeLayout.
            adView.setId(201);

            Button tv = new Button(this);

            // 2 dp converted to pixels: at density 3 this is 6 px, used for both the padding and
            // the margins.
            int padding = (int) (2 * getResources().getDisplayMetrics().density);
            tv.setPadding(padding, 0, padding, 0);
            tv.setText("Sponsored");

            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(Color.GRAY);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Not clickable, so the label does not take the taps meant for the ad beneath it.
            tv.setClickable(false);
            tv.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 201);
            layoutParams.setMargins(padding, padding, padding, padding);
            tv.setLayoutParams(layoutParams);

            nativeAdContainer.addView(tv);


            // Added with no rules, so inside a RelativeLayout it sits at the top-left corner over
            // the ad.
            AdChoicesView adchoiceView = new AdChoicesView(this, nativeAd,true);
            RelativeLayout.LayoutParams adchoiceparam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adchoiceView.setLayoutParams(adchoiceparam);

            nativeAdContainer.addView(adchoiceView);
            nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Variant that finds a RelativeLayout by id. On load it adds an AdvertView at the feature size
     * and animates its alpha to 1 on API 14 and up. On error it clears the layout and puts a
     * 300x250 AdMob banner in its place.
     */
    void loadSmartBanner(int containerViewGroupID) {
        final RelativeLayout rl= (RelativeLayout) findViewById(containerViewGroupID);
        final SmartBanner smartBanner = new SmartBanner(this);
        smartBanner.setListener(new SmartBanner.AdListener() {
            @Override
            public void onLoaded() {
                Log.e("check", "smartBanner " + smartBanner.getSmartBannerInfoList().size());

                int width = ((SmartBannerInfo) smartBanner.getSmartBannerInfoList().get(0)).getFeatureInfo().width;
                int height = ((SmartBannerInfo) smartBanner.getSmartBannerInfoList().get(0)).getFeatureInfo().height;
                Log.e("check", "smartBanner " + smartBanner.getSmartBannerInfoList().size() + " W,H  " + width + " , " + height);

                AdvertView advertView = new AdvertView(AdScreen.this, width, height);
                rl.addView(advertView);
                smartBanner.setSmartBannerFeature(advertView, (SmartBannerInfo) smartBanner.getSmartBannerInfoList().get(0));

                // View.animate is not present on older API levels, so the fade runs only on
                // ICE_CREAM_SANDWICH and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    advertView.animate().alpha(1.0f).start();
                }

            }

            @Override
            public void onError() {
                Log.e("check","onError");
                rl.removeAllViews();
                // loadPublisherAdMobBanner already adds the banner to rl
                loadPublisherAdMobBanner(rl, ADMOB_BANNER_ID, new AdSize(300, 250));
            }
        });

        smartBanner.load();

    }


    /**
     * Caller-supplied version: renders the shared native ad into the given container with the
     * given attributes and template type. It then adds a plain Sponsored TextView with 3 dp side
     * padding. The parameters shadow the fields of the same names.
     */
    protected void reloadAdContainer(final ViewGroup nativeAdContainer,
                                     NativeAdViewAttributes adViewAttributes, Type type) {

        if (nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAdContainer.removeAllViews();
            View adView = NativeAdView.render(this, nativeAd, type,
                    adViewAttributes);
            adView.setId(1010);
            // The container is empty at this point, so index 0 puts the ad first and the label
            // added later draws above it.
            nativeAdContainer.addView(adView, 0);
            nativeAdContainer.setBackgroundColor(NATIVE_BG_COLOR);


            TextView tv = new TextView(this);

            int padding = (int) (3 * getResources().getDisplayMetrics().density);
            tv.setPadding(padding, 0, padding, 0);
            tv.setText("Sponsored");
            tv.setTextColor(Color.GRAY);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            nativeAdContainer.addView(tv);
        }
    }

    /**
     * Each call makes a new static instance with no listener, so setFBIntersttialListener must run
     * again after it. The AdMob fallback and the Facebook listener's click and dismiss callbacks
     * call this without setting one.
     */
    public void loadFBInterstitialAd() {


        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, FB_INTERSTITIAL_ID);
        fbInterstitialAd.loadAd();

    }


    /**
     * On load, if the app is in the foreground, this starts SplashAdScreen and marks
     * fbInterstitialShown instead of calling show here. Errors set fbInterstitialFailed. A click
     * or a dismissal starts a fresh load on a new instance.
     */
    public void setFBIntersttialListener() {
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {

                fbInterstitialFailed=true;
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (isAppOnForeground(AdScreen.this)) {
                    Intent launcerActivity=new Intent(AdScreen.this,SplashAdScreen.class);
                    startActivity(launcerActivity);
                    fbInterstitialShown=true;
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                loadFBInterstitialAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitialAd();
            }
        });

    }

    /**
     * Clears the container and adds a Facebook banner. If the banner reports an error it is
     * replaced by an AdMob smart banner in the same container.
     */
    void loadFBBanner(int viewGroupID) {
        final ViewGroup vg = (ViewGroup) findViewById(viewGroupID);
        vg.removeAllViews();
        // Kept in fbAdView so that onDestroy destroys it.
        com.facebook.ads.AdView adView = fbAdView = loadFBBannerAd(vg);
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                vg.removeAllViews();
                loadAdmobBanner(vg, AdSize.SMART_BANNER);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

        });
    }


    /**
     * The custom layout is inflated once and stays hidden until inflateAd shows it. With create
     * set, or with no loaded ad, a new ad is made and loaded with all media cached. Otherwise the
     * loaded ad is unbound and bound again at once. Either way a new listener replaces the ad's
     * old one.
     */
    protected void createAndLoadFBCustomNativeAd(final boolean create) {
        if (fbCustomNativeView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            fbCustomNativeView = (RelativeLayout) inflater.inflate(
                    R.layout.fb_natvead, this.nativeAdContainer, false);
            nativeAdContainer.addView(fbCustomNativeView);
            fbCustomNativeView.setVisibility(View.GONE);
        }
        if (create || nativeAd == null || !nativeAd.isAdLoaded()) {
            nativeAd = new NativeAd(AdScreen.this,
                    FB_NATIVEAD_ID);

        } else {
            // Unbound first because inflateAd registers the root view for interaction again.
            nativeAd.unregisterView();
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(this, nativeAd, true);
                // Added without params, so the RelativeLayout gives it default ones, which the
                // cast below relies on.
                fbCustomNativeView.addView(adChoicesView);
                ((RelativeLayout.LayoutParams) adChoicesView.getLayoutParams())
                        .addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
            }
            inflateAd(nativeAd, fbCustomNativeView, AdScreen.this);

        }
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                if (fbNativeCustomAdListener != null) {
                    fbNativeCustomAdListener.onError(ad, adError);
                }

                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                View admobBanner = getLayoutInflater().inflate(
                        R.layout.admobview, null);
                nativeAdContainer.addView(admobBanner);
                switch (viewType) {
                    case HEIGHT_300:
                    case HEIGHT_400:
                        loadAdmobBanner(320, 200);
                        break;
                    case HEIGHT_120:
                    case HEIGHT_100:
                    default:
                        loadAdmobBanner(320, 100);
                        break;

                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (fbNativeCustomAdListener != null) {
                    fbNativeCustomAdListener.onAdLoaded(ad);
                }
                // Comparing by identity ignores a load from an ad that has since been replaced as
                // the static nativeAd.
                if (nativeAd != null && (nativeAd == ad)) {
                    nativeAd.unregisterView();
                    if (adChoicesView == null) {
                        adChoicesView = new AdChoicesView(AdScreen.this, nativeAd, true);
                        fbCustomNativeView.addView(adChoicesView);
                        ((RelativeLayout.LayoutParams) adChoicesView.getLayoutParams())
                                .addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
                    }
                    inflateAd(nativeAd, fbCustomNativeView, AdScreen.this);
                    // Returns false, so no touch is consumed here and normal click handling goes
                    // on.
                    nativeAd.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                switch (v.getId()) {
                                    case R.id.ad_unit:

                                        break;
                                }
                            }
                            return false;
                        }

                    });
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (fbNativeCustomAdListener != null) {
                    fbNativeCustomAdListener.onAdClicked(ad);
                }
                // The refresh loads another ad; once it arrives it becomes the static nativeAd and
                // is bound through createAndLoadFBCustomNativeAd(false).
                refreshFBCustomNativeAd(true);
            }
        });

        // Same test as above. A newly created ad is not loaded yet, so it is loaded here, while a
        // reused loaded ad is not requested again.
        if (create || nativeAd == null || !nativeAd.isAdLoaded()) {

            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        }
    }

    /**
     * Needs a layout that has native_ad_media; without it the method only logs. Otherwise it shows
     * the custom view and fills the title, body, call to action, optional social context and icon.
     * It then sizes the media view from the cover image, attaches the ad to it and registers the
     * root view.
     */
    public void inflateAd(NativeAd nativeAd, View adView, final Context context) {
        if (adView.findViewById(R.id.native_ad_media) == null) {
            Log.e("check", "custom native view not found");
        } else {

            // Set the Text.
            if (fbCustomNativeView != null) {
                fbCustomNativeView.setVisibility(View.VISIBLE);
            }
            ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
            MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
            nativeAdMedia.setAutoplay(true);
            // Looked up in the activity's view tree, not inside adView, so the label must be on
            // screen in this activity.
            TextView sponored = (TextView) findViewById(R.id.sponsored_txt);
            TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
            Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

            sponored.setTextColor(Color.WHITE);
            nativeAdTitle.setTextColor(NATIVE_TITLE_COLOR);
            nativeAdCallToAction.setTextColor(Color.WHITE);
            nativeAdCallToAction.setBackgroundColor(NATIVE_CTA_BUTTON_COLOR);
            nativeAdBody.setTextColor(NATIVE_DISCRIPTION_COLOR);
            if (nativeAdSocialContext != null) {
                nativeAdSocialContext.setTextColor(NATIVE_DISCRIPTION_COLOR);
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

            }
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdCallToAction.setVisibility(View.VISIBLE);
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdBody.setText(nativeAd.getAdBody());

            // Download and display the ad icon.
            if (nativeAdIcon != null) {
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            }
            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            int bannerWidth = adCoverImage.getWidth();
            int bannerHeight = adCoverImage.getHeight();

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            // Before its first layout the view has width 0, so the screen width is used instead.
            int width = adView.getWidth() > 0 ? adView.getWidth() : metrics.widthPixels;

            // Height follows the cover's aspect ratio, capped at a third of the screen. For width
            // 1080 and a 1200x628 cover it is 565 px, under a 1920 px screen's cap of 640. A
            // 600x600 cover would give 1080 and be cut to 640. The params type expects a
            // LinearLayout parent.
            nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(width, Math.min(
                    (int) (((double) width / (double) bannerWidth) * bannerHeight),
                    metrics.heightPixels / 3)));

            nativeAdMedia.setNativeAd(nativeAd);

            // The whole root view is registered, so the SDK handles clicks and impressions for all
            // of it, not only the button.
            nativeAd.registerViewForInteraction(adView);
        }
    }

    /**
     * Same refresh flow as refreshFBNativeAd, but a loaded ad is bound into the custom layout
     * through createAndLoadFBCustomNativeAd(false). Errors and clicks on the new ad are ignored.
     */
    protected void refreshFBCustomNativeAd(final boolean reload) {
        NativeAd nativeAd = new NativeAd(AdScreen.this,
                FB_NATIVEAD_ID);
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad != null) {
                    AdScreen.nativeAd = (NativeAd) ad;
                }
                if (reload) {
                    createAndLoadFBCustomNativeAd(false);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

}
