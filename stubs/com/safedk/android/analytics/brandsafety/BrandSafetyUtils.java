/* Stand-in for the SafeDK ad-safety SDK's ad-click watch (the SDK is not rebuilt): does nothing, the intent goes on unchanged. */
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public final class BrandSafetyUtils {
    private BrandSafetyUtils() {
    }

    public static void detectAdClick(Intent intent, String packageName) {
    }
}
