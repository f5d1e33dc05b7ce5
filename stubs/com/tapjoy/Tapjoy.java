/*
 * Stand-in for the Tapjoy SDK (the offerwall is not rebuilt): connect succeeds on the main
 * looper, placements are handed out by name, the user id is kept, and session start/stop is
 * logged. Its state belongs to one application, as in a process: an activity of a new
 * Application (a new run) finds Tapjoy not connected again.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public final class Tapjoy {
    static final String TAG = "TapjoyStandIn";
    private static Context appContext;
    private static boolean connected;
    private static Activity activity;
    private static String userId;

    private Tapjoy() {
    }

    private static synchronized void bind(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            appContext = app;
            connected = false;
            activity = null;
            userId = null;
        }
    }

    /**
     * Connect in this stub never contacts a server and never fails: the key and flags are only
     * logged, and onConnectSuccess follows on the main looper. The Tapjoy SDK, by contrast,
     * connects over the network and can call onConnectFailure.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        bind(context);
        Log.d(TAG, "connect " + sdkKey + " flags=" + flags);
        post(() -> {
            synchronized (Tapjoy.class) {
                connected = true;
            }
            Log.d(TAG, "connected");
            listener.onConnectSuccess();
        });
    }

    public static synchronized boolean isConnected() {
        return connected;
    }

    public static void setActivity(Activity activity) {
        bind(activity);
        synchronized (Tapjoy.class) {
            Tapjoy.activity = activity;
        }
        Log.d(TAG, "activity " + activity.getClass().getSimpleName());
    }

    static synchronized Activity activity() {
        return activity;
    }

    static synchronized String userId() {
        return userId;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        Log.d(TAG, "placement " + name);
        return new TJPlacement(name, listener);
    }

    public static void setUserID(String userID, TJSetUserIDListener listener) {
        post(() -> {
            if (userID == null || userID.isEmpty()) {
                Log.d(TAG, "setUserID failed: empty user id");
                listener.onSetUserIDFailure("user id is empty");
                return;
            }
            synchronized (Tapjoy.class) {
                userId = userID;
            }
            Log.d(TAG, "setUserID " + userID);
            listener.onSetUserIDSuccess();
        });
    }

    public static void onActivityStart(Activity activity) {
        bind(activity);
        Log.d(TAG, "session start " + activity.getClass().getSimpleName());
    }

    public static void onActivityStop(Activity activity) {
        Log.d(TAG, "session stop " + activity.getClass().getSimpleName());
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
