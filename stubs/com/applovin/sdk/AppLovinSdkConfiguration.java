/* Stand-in for the AppLovin MAX SDK's configuration handed to the init listener: no settings here. */
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {
    }
}
