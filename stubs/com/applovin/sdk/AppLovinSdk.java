/*
 * Stand-in for the AppLovin MAX SDK (ads are not rebuilt): one SDK object per application that
 * keeps the application's context (the ad views are built with it) and reports itself
 * initialised on the main looper, as the real SDK does once it is ready.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    private static final String TAG = "AppLovinStandIn";
    private static AppLovinSdk instance;

    private final Context context;
    private AppLovinSdkConfiguration configuration;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    /** One SDK per application, as in a process; a new Application (a new run) starts afresh. */
    public static synchronized AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new AppLovinSdk(app);
        return instance;
    }

    /** Stand-in plumbing: the context given to getInstance, for the ad objects; null before it. */
    public static synchronized Context currentContext() {
        return instance == null ? null : instance.context;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        AppLovinSdkConfiguration done;
        synchronized (this) {
            if (configuration == null) {
                Log.d(TAG, "initialize sdkKey=" + config.sdkKey + " mediationProvider=" + config.mediationProvider);
                configuration = new AppLovinSdkConfiguration();
            }
            done = configuration;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(done));
    }
}
