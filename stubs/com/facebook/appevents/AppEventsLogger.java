/*
 * Stand-in for the Facebook SDK's app events logger (nothing is sent): each event is written to
 * the log under the tag "FacebookSdk" and kept with its value and parameters in LOGGED_EVENTS.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    private static final String TAG = "FacebookSdk";

    /** Every event logged since the process started, oldest first; tests read and clear it. */
    public static final List<LoggedEvent> LOGGED_EVENTS = new ArrayList<>();

    public record LoggedEvent(String name, double value, Bundle params) {
    }

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        Log.i(TAG, "logEvent " + eventName + " " + valueToSum + " " + params);
        LOGGED_EVENTS.add(new LoggedEvent(eventName, valueToSum, params));
    }
}
