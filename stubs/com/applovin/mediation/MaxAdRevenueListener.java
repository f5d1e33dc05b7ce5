/* Stand-in for the AppLovin MAX SDK's revenue listener: called for each paid impression. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
