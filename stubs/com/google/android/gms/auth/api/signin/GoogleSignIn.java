/*
 * Stand-in for Google Sign-In's GoogleSignIn (sign-in is not rebuilt): hands out a client whose
 * intent starts a sign-in activity, and reads the account back from that activity's result. It never
 * signs anybody in by itself: the account comes only from the extras a result Intent carries (the
 * EXTRA_* names below are the stand-in's own, so a test or login activity can build a result). A
 * result with none of them, or no result at all, fails with ApiException status 12501 (cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final String TAG = "GoogleSignIn";

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.api.signin.REQUEST_EMAIL";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.DISPLAY_NAME";
    public static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.api.signin.PHOTO_URL";
    public static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.ID";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_ID) || data.hasExtra(EXTRA_DISPLAY_NAME)
                || data.hasExtra(EXTRA_PHOTO_URL) || data.hasExtra(EXTRA_EMAIL))) {
            Log.d(TAG, "sign-in result carries no account");
            return Task.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_EMAIL),
                photoUrl == null ? null : Uri.parse(photoUrl));
        Log.d(TAG, "signed in account " + account.getId());
        return Task.forResult(account);
    }
}
