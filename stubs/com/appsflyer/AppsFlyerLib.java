/*
 * Stand-in for the AppsFlyer SDK (it comes only as an AAR and its servers are out of reach):
 * init and start are logged, each event is logged under the tag "AppsFlyer" with its name and
 * values and kept in EVENTS so a test can read them, and the AppsFlyer id is made once for the
 * install and kept in the app's SharedPreferences.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";
    /** Every event logged in this process, oldest first (test hook). */
    public static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private static final String PREFS = "appsflyer-data";
    private static final String KEY_UID = "uid";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /** conversionListener: the conversion-data listener; the caller passes none, and none is called. */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        Log.i(TAG, "init: devKey " + devKey);
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start: devKey " + devKey + ", uid " + getAppsFlyerUID(context));
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        Map<String, Object> copy = values == null ? new LinkedHashMap<>() : new LinkedHashMap<>(values);
        Log.i(TAG, "logEvent: " + name + " " + copy);
        EVENTS.add(new Event(name, Collections.unmodifiableMap(copy)));
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Long.toUnsignedString(new SecureRandom().nextLong());
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    /** One logged event: its name and a copy of its values. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }
}
