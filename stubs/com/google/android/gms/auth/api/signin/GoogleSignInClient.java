/*
 * Stand-in for Google Sign-In's GoogleSignInClient (sign-in is not rebuilt): makes the Intent that
 * starts the sign-in activity, carrying whether the email address is requested.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .setPackage(context.getPackageName())
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.emailRequested);
    }
}
