/*
 * Loads and holds one Facebook Audience Network interstitial for an AdSlot. load and preload first
 * pass a series of gates: the Facebook app must be installed, the network must be up, the daily
 * request, show and click counters in AdStats must be within their limits, and AdStats must allow
 * loading. Only then do they create an InterstitialAd. SDK callbacks then update loadState, the
 * shared AdStats counters and the listener. Dismissing an ad destroys it, resets the state to
 * "none" and schedules a preload two seconds later. When a parent slot is set, readiness, the ad
 * itself and loading are taken from the parent.
 */
package com.ads.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;

import analytics.EventLogger;
import cache.CacheModeUtil;
import debug.DebugFlags;
import network.NetworkCheck;

public final class FacebookInterstitialAd extends AdSlot implements InterstitialAdListener,
                                NativeAdsManager.Listener{
    private InterstitialAd interstitialAd;
    /**
     * Caches the install check for the process: -1 means not yet checked, 1 means installed, 0
     * means not installed.
     */
    private static int fbInstalled = -1;

    public static boolean isFacebookInstalled(Context context) {
        if (fbInstalled == -1) {
            final PackageManager pm = context.getPackageManager();
            try {
                // getPackageInfo throws when the package is absent, and the catch block records
                // that case as 0.
                if (pm.getPackageInfo("com.facebook.katana", 0) != null) {
                    fbInstalled = 1;
                } else {
                    fbInstalled = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                fbInstalled = 0;
            }
        }
        if(fbInstalled == 0) {
            int level = DebugFlags.level;
            return false;
        }
        return true;
    }

    public static void initAudienceNetwork(Context context) {
        // Skips setup when the SDK is already initialized, so repeated calls are harmless.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult result) {
                        }

                    })
                    .initialize();
        }
    }

    @Override
    public boolean isAdReady() {
        // A slot with a parent takes its whole answer from the parent and never looks at its own
        // ad.
        final AdSlot parent = this.parent;
        if(parent != null) {
            return parent.isAdReady();
        }

        super.isAdReady();
        // Only the "interstitial" type can report ready; any other adType gives false.
        switch (adType) {
            case "interstitial":
                return interstitialAd != null && interstitialAd.isAdLoaded();
        }
        return false;
    }

    @Override
    public Object getAd() {
        final AdSlot parent = this.parent;
        if(parent != null) {
            return parent.getAd();
        }
        super.getAd();

        switch (adType) {
            case "interstitial":
                if(interstitialAd != null && interstitialAd.isAdLoaded()) {
                    return interstitialAd;
                }
                break;
        }
        return null;
    }

    @Override
    public void load(Context context) {

        //is facebook installed
        if(!isFacebookInstalled(context)) {
            return;
        }
        // is network connected.
        if(!NetworkCheck.isNetworkAvailable(context)) {
            return;
        }

        int dailyClick = AdStats.getCount(
                context, "daily_click_ad");
        int dailyShow = AdStats.getCount(context,
                "daily_show_ad");
        int dailyFilled = AdStats.getCount(context,
                "daily_req_ad_filled");
        int dailyNoFilled = AdStats.getCount(context,
                "daily_req_ad_no_filled");

        // The load is skipped when any of the three daily limits is exceeded. Every counter must
        // be within its limit to continue.
        if(dailyFilled+dailyNoFilled > AdStats.maxRequests || dailyShow > AdStats.maxShows || dailyClick > AdStats.maxClicks) {
            return;
        }

        if(!AdStats.canLoad(context)) {
            return;
        }

        if(!AdStats.adEnabled) {
            return;
        }

        final AdSlot parent = this.parent;
        if(parent != null) {
            parent.load(context);
            return;
        }
        super.load(context);

        // load interstitial ad
        if(TextUtils.equals(adType, "interstitial") &&
                (interstitialAd == null || TextUtils.equals(loadState, "fail")
                        || TextUtils.equals(loadState, "none")
                        || (TextUtils.equals(loadState, "suc") && isExpired()))) {
            InterstitialAd ad = new InterstitialAd(
                    context, placementId);
            this.interstitialAd = ad;
            ad.loadAd(ad.buildLoadAdConfig()
                    .withAdListener(this)
                    .build());
            loadState = "loading";
            loadStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void preload(Context context) {

        if(context == null) {
            return;
        }

        boolean fbInstalled = isFacebookInstalled(context);
        boolean connected = CacheModeUtil.isConnected();

        EventLogger.logEvent(context, "newad_fb_request_fb_para", fbInstalled? "hasfb":"nofb");
        EventLogger.logEvent(context, "newad_fb_request_conn_para", connected? "hasconn":"noconn");

        if(!fbInstalled || !connected) {
            return;
        }

        // is network connected.
        if(!NetworkCheck.isNetworkAvailable(context)) {
            return;
        }

        final AdSlot parent = this.parent;
        if(parent != null) {
            // A slot with a parent never preloads itself or its parent.
            return;
        }

        // check daily ads show and clicks
        int dailyClick = AdStats.getCount(
                context, "daily_click_ad");
        int dailyShow = AdStats.getCount(context,
                "daily_show_ad");
        int dailyFilled = AdStats.getCount(context,
                "daily_req_ad_filled");
        int dailyNoFilled = AdStats.getCount(context,
                "daily_req_ad_no_filled");

        if(dailyFilled+dailyNoFilled > AdStats.maxRequests || dailyShow > AdStats.maxShows || dailyClick > AdStats.maxClicks) {
            return;
        }

        if(!AdStats.canLoad(context)) {
            return;
        }

        if(!AdStats.adEnabled) {
            return;
        }

        // preload interstitial ad
        super.preload(context);
        // An ad in the "suc" state is kept here however old it is; only load replaces expired ads.
        if(TextUtils.equals(adType, "interstitial") &&
                (interstitialAd == null || TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none"))) {
            InterstitialAd ad = new InterstitialAd(
                    context, placementId);
            this.interstitialAd = ad;
            ad.loadAd(ad.buildLoadAdConfig()
                    .withAdListener(this)
                    .build());
            loadStartTime = System.currentTimeMillis();
            loadState = "loading";
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // The daily click counter is raised before the listener is told, so the next load gate
        // already sees the click.
        AdStats.increaseCount(AdStats.appContext, "daily_click_ad");
        final AdListener listener = this.listener;
        if(listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onAdError(AdError error) {
        error.getErrorMessage();
        toString();
        int level = DebugFlags.level;
        // Counts a no-fill and marks the slot failed, but keeps the current interstitialAd
        // reference, unlike onError.
        AdStats.increaseCount(AdStats.appContext, "daily_req_ad_no_filled");
        loadState = "fail";
    }

    @Override
    public void onAdLoaded(Ad ad) {
        markFilled();
    }

    @Override
    public void onAdsLoaded() {
        markFilled();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The no-fill counter is always raised, but state changes only when an ad is held.
        AdStats.increaseCount(AdStats.appContext, "daily_req_ad_no_filled");
        if(interstitialAd != null) {
            interstitialAd = null;
            loadState = "fail";

            error.getErrorCode();
            error.getErrorMessage();
            toString();
            int level = DebugFlags.level;
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Destroys the shown ad and resets the state to "none", so the next preload passes its
        // "none" check and requests a fresh ad.
        if(interstitialAd != null) {
            InterstitialAd oldAd = interstitialAd;
            interstitialAd = null;
            oldAd.destroy();

            loadState = "none";
        }

        final AdListener listener = this.listener;
        if(listener != null) {
            listener.onAdClosed();
        }

        // load the next ad after a short delay
        AdStats.getInstance(AdStats.appContext).getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                preload(AdStats.appContext);
            }
        }, 2000);

        toString();
        int level = DebugFlags.level;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        toString();
        int level = DebugFlags.level;

        final AdListener listener = this.listener;
        if(listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // count the impression shown to the user
        AdStats.increaseCount(AdStats.appContext, "daily_show_ad");
    }
}
