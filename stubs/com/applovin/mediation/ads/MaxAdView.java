/*
 * Stand-in for the AppLovin MAX SDK's banner view (ads are not rebuilt): a blank FrameLayout built
 * with the context given to AppLovinSdk.getInstance. A load reports the blank ad loaded and its
 * impression paid (revenue 0) on the main looper; auto-refresh, extra parameters and destroy are
 * kept as state. A test may make the next load fail.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private static final String TAG = "AppLovinStandIn";
    private static final String NETWORK = "stand-in";
    private static Integer nextLoadError;

    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
        super(sdkContext());
        this.adUnitId = adUnitId;
        Log.d(TAG, "banner created " + adUnitId + " " + configuration);
    }

    private static Context sdkContext() {
        Context context = AppLovinSdk.currentContext();
        if (context == null) throw new IllegalStateException("AppLovinSdk.getInstance(context) must come first");
        return context;
    }

    /** Test hook: the next banner load reports onAdLoadFailed with this error code. */
    public static synchronized void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    private static synchronized Integer takeLoadError() {
        Integer error = nextLoadError;
        nextLoadError = null;
        return error;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        if (destroyed) {
            Log.w(TAG, "banner load ignored, view destroyed " + adUnitId);
            return;
        }
        Integer error = takeLoadError();
        Log.d(TAG, "banner load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (error != null) {
                Log.d(TAG, "banner load failed " + adUnitId + " code=" + error);
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(error, "stand-in load failure"));
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER, NETWORK, 0);
            Log.d(TAG, "banner loaded " + adUnitId);
            if (listener != null) listener.onAdLoaded(ad);
            Log.d(TAG, "banner revenue paid " + adUnitId + " revenue=0");
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    public void setExtraParameter(String key, String value) {
        Log.d(TAG, "banner extra parameter " + key + "=" + value);
        extraParameters.put(key, value);
    }

    /** For tests: an extra parameter as last set, or null. */
    public String getExtraParameter(String key) {
        return extraParameters.get(key);
    }

    public void stopAutoRefresh() {
        Log.d(TAG, "banner auto-refresh stopped " + adUnitId);
        autoRefresh = false;
    }

    public void startAutoRefresh() {
        Log.d(TAG, "banner auto-refresh started " + adUnitId);
        autoRefresh = true;
    }

    /** For tests: whether auto-refresh is on (it is until stopAutoRefresh). */
    public boolean isAutoRefreshEnabled() {
        return autoRefresh;
    }

    public void destroy() {
        Log.d(TAG, "banner destroyed " + adUnitId);
        destroyed = true;
        listener = null;
        revenueListener = null;
    }

    /** For tests: whether destroy was called. */
    public boolean isDestroyed() {
        return destroyed;
    }
}
