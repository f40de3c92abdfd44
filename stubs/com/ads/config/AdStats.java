/*
 * Stand-in for the ad network behind the app's ad slots, which cannot be had here: it keeps the
 * daily ad counters and hands out the reward slot only when its ad is ready, which no ad network
 * makes it here, so it never grants a reward by itself.
 */
package com.ads.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.welrovan.os14.launcher.util.AppUtil;

/**
 * Keeps the app's reward-ad slot and the daily ad counters. A slot is handed out only once its ad
 * is ready; the ad itself comes from the ad network's SDK.
 */
public final class AdStats {
    public static Context appContext;
    private static AdStats sInstance;
    private final AdSlot mRewardSlot = new AdSlot() {
        @Override
        public boolean isAdReady() {
            return "suc".equals(loadState) && !isExpired();
        }
    };

    /** The ad network's call when a reward ad has loaded; nothing here makes it. */
    public void onRewardAdLoaded() {
        mRewardSlot.markFilled();
    }

    /** The ad network's call when the user has watched the shown reward ad to its end. */
    public void onRewardEarned() {
        mRewardSlot.loadState = "none";
        if (mRewardSlot.listener instanceof AdListenerAdapter) {
            ((AdListenerAdapter) mRewardSlot.listener).onAdReward();
        }
    }

    private AdStats() {
        mRewardSlot.setAdType("reward");
    }

    /** The ad switch of the remote config; daily caps on requests, shows and clicks. */
    public static boolean adEnabled = true;
    public static int maxRequests = 30;
    public static int maxShows = 10;
    public static int maxClicks = 3;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Today's count of the given key. */
    public static int getCount(Context context, String key) {
        String dayKey = key + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return context.getSharedPreferences("ad_stats", Context.MODE_PRIVATE).getInt(dayKey, 0);
    }

    /** Ads load unless Prime removed them. */
    public static boolean canLoad(Context context) {
        return !AppUtil.isPrimeAdRemove(context);
    }

    public Handler getHandler() {
        return mHandler;
    }

    public static synchronized AdStats getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new AdStats();
        }
        return sInstance;
    }

    /** Adds one to today's count of the given key. */
    public static void increaseCount(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("ad_stats", Context.MODE_PRIVATE);
        String dayKey = key + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        prefs.edit().putInt(dayKey, prefs.getInt(dayKey, 0) + 1).apply();
    }

    /** The reward slot when its ad is ready, else null; with load set, a load starts for next time. */
    public AdSlot getRewardAdSlot(Context context, boolean load) {
        if (mRewardSlot.isAdReady()) {
            return mRewardSlot;
        }
        if (load) {
            mRewardSlot.load(context);
        }
        return null;
    }

    public void showRewardAd(Activity activity, AdSlot slot, AdListener listener) {
        slot.setListener(listener);
        increaseCount(activity, "daily_show_ad");
    }
}
