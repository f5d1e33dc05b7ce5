/*
 * Starts the ad SDK once and forwards each impression's revenue data to analytics hooks and to the
 * script layer. init checks the inited flag, registers the impression listener and sets up the
 * reward and banner helpers. It then grants consent and only after that initializes the SDK for
 * the rewarded-video and banner ad units. Each impression callback builds a flat map in which
 * every missing string field becomes an empty string and each missing revenue value becomes 0.0.
 * The map is then sent under the GET_AD_INFO event.
 */
package org.cocos2dx.javascript;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.HashMap;
import java.util.Map;

public class IronSourceHelper {

    public static String appKey = "YOUR_IRONSOURCE_APP_KEY";

    private static final String TAG = "IronSourceHelper";

    public static boolean inited = false;

    public static void addListener() {
        IronSource.addImpressionDataListener((ImpressionData impressionData) -> {
            // A fresh map per impression; when the data is null it is still sent, carrying only an
            // error key.
            Map<String, Object> impress = new HashMap<String, Object>();
            if (impressionData != null) {
                // firebaseHandleAd receives the whole impression, while facebookHandleAd runs only
                // when a revenue value exists.
                AppActivity.firebaseHandleAd(impressionData);
                if (impressionData.getRevenue() != null) {
                    FacebookHelper.facebookHandleAd(impressionData.getRevenue());

                }
                impress.put("auctionId", impressionData.getAuctionId() != null ? impressionData.getAuctionId() : "");
                impress.put("adUnit", impressionData.getAdUnit() != null ? impressionData.getAdUnit() : "");
                impress.put("country", impressionData.getCountry() != null ? impressionData.getCountry() : "");
                impress.put("ab", impressionData.getAb() != null ? impressionData.getAb() : "");
                impress.put("segmentName", impressionData.getSegmentName() != null ? impressionData.getSegmentName() : "");
                impress.put("placement", impressionData.getPlacement() != null ? impressionData.getPlacement() : "");
                impress.put("adNetwork", impressionData.getAdNetwork() != null ? impressionData.getAdNetwork() : "");
                impress.put("instanceName", impressionData.getInstanceName() != null ? impressionData.getInstanceName() : "");
                impress.put("instanceId", impressionData.getInstanceId() != null ? impressionData.getInstanceId() : "");
                // Revenue as a Double object
                impress.put("revenue", impressionData.getRevenue() != null ? impressionData.getRevenue().doubleValue() : 0.0);
                impress.put("precision", impressionData.getPrecision() != null ? impressionData.getPrecision() : "");
                // Lifetime Revenue as a Double object
                impress.put("lifetimeRevenue", impressionData.getLifetimeRevenue() != null ? impressionData.getLifetimeRevenue().doubleValue() : 0.0);
                impress.put("encryptedCPM", impressionData.getEncryptedCPM() != null ? impressionData.getEncryptedCPM() : "");
            } else {
                impress.put("error", "impressionDataIsNull");
            }
            // Reached from both branches, so the script side gets exactly one GET_AD_INFO callback
            // per impression event.
            JsbHelper.callbackToTs("GET_AD_INFO", impress);

        });
    }

    public static void init() {
        // The flag is set before any setup work, so a second call returns at once even if the
        // first one threw partway.
        if(inited) return;

        inited = true;

        addListener();

        // Listeners and the banner view are prepared before IronSource.init; the banner part is
        // posted to the UI thread, so it may finish after this method returns.
        IronSourceRewardHelper.init();
        IronSourceBannerHelper.init();
        IronSource.setConsent(true);
        IronSource.init(AppActivity.app, appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);

    }
}
