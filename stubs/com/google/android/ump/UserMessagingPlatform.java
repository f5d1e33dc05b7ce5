/*
 * Stand-in for the User Messaging Platform's entry point (the SDK comes only as an AAR): consent
 * updates succeed (see ConsentInformation) and no consent form is ever required, so
 * loadAndShowConsentFormIfRequired calls the dismissed listener at once with no error.
 * Steps are logged under the tag "UserMessagingPlatform".
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class UserMessagingPlatform {
    public static final String TAG = "UserMessagingPlatform";

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener onDismissed) {
        Log.i(TAG, "no consent form required");
        onDismissed.onConsentFormDismissed(null);
    }
}
