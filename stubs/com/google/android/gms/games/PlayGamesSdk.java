/* Stand-in for the Play Games Services SDK set-up (the library comes only as an AAR): records that initialize ran. */
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public final class PlayGamesSdk {
    private static boolean initialized;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        initialized = true;
        Log.d(PlayGames.TAG, "initialized for " + context.getPackageName());
    }

    /** Test hook: whether initialize has run since the last PlayGames.resetForTests(). */
    public static boolean isInitialized() {
        return initialized;
    }

    static void reset() {
        initialized = false;
    }
}
