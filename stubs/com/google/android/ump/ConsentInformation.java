/*
 * Stand-in for the User Messaging Platform's ConsentInformation (the SDK comes only as an AAR and
 * its servers are out of reach): a consent update always succeeds, and the success listener is
 * called at once.
 */
package com.google.android.ump;

import android.app.Activity;
import android.util.Log;

public class ConsentInformation {
    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        Log.i(UserMessagingPlatform.TAG, "consent info updated");
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
