/*
 * Starts the AppLovin SDK once and, when the SDK reports it is ready, sets up the reward and
 * banner helpers. Each paid ad impression is also sent to Firebase, to Facebook and to the script
 * layer. The script report carries an action id built from a prefix, the local time to the
 * millisecond and a sequence number within that millisecond, so ids made in the same millisecond
 * stay distinct.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AppLovinHelper {
  private static final String TAG = "AppLovinHelper";
  private static final AtomicInteger SEQUENCE = new AtomicInteger(0);
  /**
   * Millisecond of the previous id; read and written only inside the synchronized generateId.
   */
  private static long lastTimestamp = -1L;
  public static boolean inited = false;
  public static String sdkKey = "YOUR_APPLOVIN_SDK_KEY";

  public static void FixImpressionData(MaxAd ad, boolean isBanner) {
    double revenue = ad.getRevenue();
    Map<String, Object> data = new HashMap<>();

    Bundle params = new Bundle();
    params.putString("ad_platform", "appLovin");
    params.putString("ad_source", ad.getNetworkName());
    params.putString("ad_format", ad.getFormat().getLabel());
    params.putString("ad_unit_name", ad.getAdUnitId());
    // Revenue is sent unchanged in USD; the same double is reused below as valueMicros.
    params.putDouble("value", revenue);
    params.putString("currency", "USD");
    AppActivity.firebaseHandleAd(params);

    FacebookHelper.facebookHandleAd(ad.getRevenue());

    // A null ad unit id becomes an empty string, so the map sent to the script side has no null
    // under that key.
    data.put("adUnitId", ad.getAdUnitId() != null ? ad.getAdUnitId() : "");
    data.put("valueMicros", revenue);
    data.put("currencyCode", "USD");
    data.put("action_id", AppLovinHelper.generateId(isBanner ? "Banner" : "Reward"));
    data.put("adSdkName", "appLovin");

    JsbHelper.callbackToTs("GET_AD_INFO", data);
  }

  public static void addListener() {}

  public static synchronized String generateId(String prefix) {
    long currentTimestamp = System.currentTimeMillis();

    // The synchronized method makes the compare and update atomic: three calls in one millisecond
    // get sequences 0, 1, 2, and the next millisecond starts again at 0.
    if (currentTimestamp == lastTimestamp) {
      SEQUENCE.incrementAndGet();
    } else {
      SEQUENCE.set(0);
      lastTimestamp = currentTimestamp;
    }
    return generateId(prefix, currentTimestamp, SEQUENCE.get());
  }

  /** Date-based id with a 5-digit sequence suffix. */
  public static String generateId(String prefix, long timestamp, int sequence) {
    // The pattern gives 17 date digits, e.g. prefix Reward and sequence 2 give "Reward", then
    // those 17 digits, then "00002".
    return generateId(prefix, timestamp, sequence, "yyyyMMddHHmmssSSS", 5);
  }

  /**
   * Time is formatted in the device's default zone, so one timestamp gives different ids in
   * different zones.
   */
  public static String generateId(
      String prefix, long timestamp, int sequence, String format, int seqDigits) {
    // format
    DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format).withZone(ZoneId.systemDefault());

    // 格式化时间戳并组合 ID
    String dateStr = formatter.format(Instant.ofEpochMilli(timestamp));

    // 格式化序列号（补零到 seqDigits 位）
    String seqStr = String.format("%0" + seqDigits + "d", sequence);

    // The sequence is zero-padded to seqDigits, e.g. 7 with 5 digits becomes 00007; a longer
    // sequence is printed in full and makes the id longer.
    return prefix + dateStr + seqStr;
  }

  public static void init() {
    // inited is set before the SDK callback arrives, so a second call returns even while the first
    // initialization is still pending.
    if (inited) {
      return;
    }
    inited = true;
    // ⚠️ 初始化前先注册回调
    addListener();

    AppLovinSdkInitializationConfiguration initConfig =
        AppLovinSdkInitializationConfiguration.builder(sdkKey)
            .setMediationProvider(AppLovinMediationProvider.MAX)
            .build();
    // The ad helpers are set up only in the completion callback, so load calls before it fires
    // take their not-initialized paths.
    AppLovinSdk.getInstance(AppActivity.app)
        .initialize(
            initConfig,
            new AppLovinSdk.SdkInitializationListener() {
              @Override
              public void onSdkInitialized(final AppLovinSdkConfiguration config) {
                // AppLovin SDK is initialized, set up the ad helpers
                AppLovinRewardHelper.init();
                AppLovinBannerHelper.init();
              }
            });
  }
}
