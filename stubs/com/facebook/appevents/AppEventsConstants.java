/* Stand-in for the Facebook SDK's app event names and parameter names used by the project. */
package com.facebook.appevents;

public final class AppEventsConstants {
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
    public static final String EVENT_NAME_AD_IMPRESSION = "AdImpression";

    private AppEventsConstants() {
    }
}
