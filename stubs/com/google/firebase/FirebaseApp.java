/*
 * Stand-in for Firebase's FirebaseApp (the SDK comes only as an AAR), kept to the one thing the
 * other Firebase stand-ins need: the application context. The real SDK sets it up before the app's
 * code runs; here the app's first Firebase call that is given a context
 * (FirebaseAnalytics.getInstance(context)) sets it up, and FirebaseMessaging.getInstance(), which
 * is given none, reads it from here. A process has one application, so one FirebaseApp; a new
 * application context (as each Robolectric test makes) sets up a new one.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.applicationContext != applicationContext) {
            instance = new FirebaseApp(applicationContext);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
