/* Stand-in for the SafeDK ad-safety SDK's touch watch (the SDK is not rebuilt): does nothing, the touch goes on unchanged. */
package com.safedk.android.analytics.brandsafety;

import android.app.Activity;
import android.view.MotionEvent;

public final class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void activityOnTouch(Activity activity, String packageName, MotionEvent event) {
    }
}
