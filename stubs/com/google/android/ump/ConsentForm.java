/* Stand-in for the User Messaging Platform's ConsentForm, kept to its dismissed-listener type. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the consent step ended without error. */
        void onConsentFormDismissed(FormError formError);
    }
}
