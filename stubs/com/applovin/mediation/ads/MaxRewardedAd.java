/*
 * Stand-in for the AppLovin MAX SDK's rewarded ad (ads are not rebuilt): one object per ad unit
 * and application. A load makes a blank ad ready; showing it reports displayed, revenue paid
 * (revenue 0), user rewarded and hidden, all on the main looper, and uses the ad up. A test may
 * make the next load or show fail, or the next shown ad close before its reward.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public final class MaxRewardedAd {
    private static final String TAG = "AppLovinStandIn";
    private static final String NETWORK = "stand-in";
    /** Error code reported when an ad that is not ready is shown. */
    private static final int NOT_READY = -24;
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private static Context instancesContext;
    private static Integer nextLoadError;
    private static Integer nextShowError;
    private static boolean nextShowClosedEarly;

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** One object per ad unit, kept for as long as the application given to AppLovinSdk stays the same. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        Context context = AppLovinSdk.currentContext();
        if (context != instancesContext) {
            INSTANCES.clear();
            instancesContext = context;
        }
        return INSTANCES.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    /** Test hook: the next rewarded load reports onAdLoadFailed with this error code. */
    public static synchronized void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    /** Test hook: the next rewarded show reports onAdDisplayFailed with this error code. */
    public static synchronized void failNextShow(int errorCode) {
        nextShowError = errorCode;
    }

    /** Test hook: the next shown rewarded ad is closed before the reward (no onUserRewarded). */
    public static synchronized void closeNextShowWithoutReward() {
        nextShowClosedEarly = true;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        Integer error;
        synchronized (MaxRewardedAd.class) {
            error = nextLoadError;
            nextLoadError = null;
        }
        Log.d(TAG, "rewarded load " + adUnitId);
        post(() -> {
            if (error != null) {
                Log.d(TAG, "rewarded load failed " + adUnitId + " code=" + error);
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(error, "stand-in load failure"));
                return;
            }
            loadedAd = new MaxAd(adUnitId, MaxAdFormat.REWARDED, NETWORK, 0);
            Log.d(TAG, "rewarded loaded " + adUnitId);
            if (listener != null) listener.onAdLoaded(loadedAd);
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(Activity activity) {
        MaxAd ad = loadedAd;
        loadedAd = null;
        Integer error;
        boolean closedEarly;
        synchronized (MaxRewardedAd.class) {
            error = nextShowError;
            closedEarly = nextShowClosedEarly;
            nextShowError = null;
            nextShowClosedEarly = false;
        }
        if (ad == null) {
            Log.w(TAG, "rewarded show failed, not ready " + adUnitId);
            MaxAd none = new MaxAd(adUnitId, MaxAdFormat.REWARDED, null, 0);
            post(() -> {
                if (listener != null) listener.onAdDisplayFailed(none, new MaxError(NOT_READY, "ad not ready"));
            });
            return;
        }
        Log.d(TAG, "rewarded show " + adUnitId + " over " + activity.getClass().getSimpleName());
        post(() -> {
            if (error != null) {
                Log.d(TAG, "rewarded show failed " + adUnitId + " code=" + error);
                if (listener != null) listener.onAdDisplayFailed(ad, new MaxError(error, "stand-in show failure"));
                return;
            }
            Log.d(TAG, "rewarded displayed " + adUnitId);
            if (listener != null) listener.onAdDisplayed(ad);
            Log.d(TAG, "rewarded revenue paid " + adUnitId + " revenue=0");
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            if (!closedEarly) {
                Log.d(TAG, "rewarded user rewarded " + adUnitId);
                if (listener != null) listener.onUserRewarded(ad, new MaxReward());
            }
            Log.d(TAG, "rewarded hidden " + adUnitId);
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
