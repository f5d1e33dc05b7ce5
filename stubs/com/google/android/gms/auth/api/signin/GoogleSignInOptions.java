/*
 * Stand-in for Google Sign-In's GoogleSignInOptions (sign-in is not rebuilt): what a sign-in asks
 * for. Only whether the email address is requested is kept; it travels in the sign-in intent.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    final boolean emailRequested;

    private GoogleSignInOptions(boolean emailRequested) {
        this.emailRequested = emailRequested;
    }

    public static final class Builder {
        private boolean emailRequested;

        public Builder(GoogleSignInOptions options) {
            this.emailRequested = options.emailRequested;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested);
        }
    }
}
