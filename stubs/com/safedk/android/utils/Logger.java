/* Stand-in for the SafeDK ad-safety SDK's logger (the SDK is not rebuilt): writes the message under the tag "SafeDK". */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    public static final String TAG = "SafeDK";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
