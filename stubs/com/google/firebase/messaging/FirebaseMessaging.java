/*
 * Stand-in for Firebase Cloud Messaging (the SDK comes only as an AAR and its servers are out of
 * reach): the registration token is made once for the install from random bytes and kept in the
 * app's SharedPreferences, so every getToken() gives the same token.
 * getInstance() is given no context; like the real SDK it uses the default FirebaseApp's
 * application context, which FirebaseAnalytics.getInstance(context) sets up (see FirebaseApp).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) instance = new FirebaseMessaging(context);
        return instance;
    }

    public Task<String> getToken() {
        return Task.forResult(storedToken());
    }

    private synchronized String storedToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[96];
            new SecureRandom().nextBytes(bytes);
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
