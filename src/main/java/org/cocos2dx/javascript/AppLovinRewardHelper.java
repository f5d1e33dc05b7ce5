/*
 * Wraps one AppLovin MAX rewarded ad and reports its lifecycle to the script layer with "reward"
 * codes. The codes are 0 for loaded or closed after a reward, -2 for closed without a reward, -1
 * for a show failure, and -3 for a load failure or a call before init. showReward clears
 * isOnRewarded and onUserRewarded sets it, so onAdHidden can tell the two close outcomes apart.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public class AppLovinRewardHelper {

  public static final String TAG = "ad---reward";
  public static MaxRewardedAd mRewardedAd;
  /**
   * Set at the end of init, after both listeners are attached.
   */
  public static boolean isInited = false;

  public static String rewardId = "YOUR_REWARD_AD_UNIT_ID";
  public static String placementName = "is_media";
  public static boolean isOnRewarded = false;

  public static void init() {

    mRewardedAd = MaxRewardedAd.getInstance(rewardId);

    mRewardedAd.setRevenueListener(
        new MaxAdRevenueListener() {
          @Override
          public void onAdRevenuePaid(MaxAd maxAd) {
            // isBanner false gives the impression's action id the Reward prefix.
            AppLovinHelper.FixImpressionData(maxAd, false);
          }
        });

    mRewardedAd.setListener(
        new MaxRewardedAdListener() {
          @Override
          public void onAdLoaded(MaxAd ad) {
            String message = "reward load success";
            Log.d(TAG, message);
            AppActivity.callToJs("reward", 0);
          }

          @Override
          public void onAdDisplayed(MaxAd ad) {}

          @Override
          public void onAdHidden(MaxAd ad) {
            String message = "reward ad hidden(closed)";
            Log.d(TAG, message);
            // 0 if the reward callback fired during this showing, otherwise -2.
            AppActivity.callToJs("reward", isOnRewarded ? 0 : -2);
          }

          @Override
          public void onAdClicked(MaxAd ad) {}

          @Override
          public void onUserRewarded(MaxAd ad, MaxReward reward) {
            String message = "reward play success";
            Log.d(TAG, message);
            isOnRewarded = true;
          }

          @Override
          public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            String message =
                "reward load failed "
                    + error.getMessage()
                    + " errcode: "
                    + error.getCode();
            Log.d(TAG, message);
            // Same -3 code that loadRewardAd sends when called before init.
            AppActivity.callToJs("reward", -3);
          }

          @Override
          public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            String message =
                "reward play failed "
                    + error.getMessage()
                    + " errcode: "
                    + error.getCode();
            Log.d(TAG, message);
            AppActivity.callToJs("reward", -1);
          }
        });

    isInited = true;
  }

  public static void loadRewardAd() {
    // mRewardedAd is null before init, so the flag is checked before it is used.
    if (isInited) {
      mRewardedAd.loadAd();
    } else {
      String message = "激励广告加载失败，未初始化";
      Log.d(TAG, message);
      AppActivity.callToJs("reward", -3);
    }
  }

  public static boolean isRewardVideoADValid() {
    // Same test as isRewardVideoADReady; isInited short-circuits before mRewardedAd is touched.
    return isInited && mRewardedAd.isReady();
  }

  public static boolean isRewardVideoADReady() {
    return isInited && mRewardedAd.isReady();
  }

  public static void showReward() {
    // Reset before the ready check, so a reward from an earlier showing can't make this close
    // report 0.
    isOnRewarded = false;
    if (isInited && mRewardedAd.isReady()) {
      mRewardedAd.showAd(AppActivity.app);
    } else {
      // Either case reports -1, the same code as a show failure from the SDK.
      String message = "激励广告播放失败，" + (isInited ? "未准备好" : "未初始化");
      Log.d(TAG, message);
      AppActivity.callToJs("reward", -1);
    }
  }
}
