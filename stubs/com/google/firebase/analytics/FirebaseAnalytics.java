/*
 * Stand-in for Firebase Analytics (the SDK comes only as an AAR and its servers are out of reach):
 * each event is logged under the tag "FirebaseAnalytics" with its name and parameters, and kept in
 * EVENTS so a test can read them. getInstance(context) also sets up the default FirebaseApp, which
 * FirebaseMessaging needs.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    /** Every event logged in this process, oldest first (test hook). */
    public static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        FirebaseApp.initializeApp(context);
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<>(copy.keySet())) {
            if (text.length() > 0) text.append(", ");
            text.append(key).append('=').append(copy.get(key));
        }
        Log.i(TAG, "logEvent: " + name + " {" + text + "}");
        EVENTS.add(new Event(name, copy));
    }

    /** One logged event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
