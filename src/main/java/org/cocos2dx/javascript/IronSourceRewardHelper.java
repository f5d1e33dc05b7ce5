/*
 * Drives rewarded-video ads and turns their lifecycle into numeric 'reward' codes sent to the
 * script side. Code 0 means a finished view or an available ad, -1 a failed show, -2 a close
 * without reward, and -3 no ready ad or no init yet. init installs the single listener and must
 * run before the other methods report anything but failure. showReward clears isOnRewarded, the
 * reward callback sets it, and the close callback reads it to choose between 0 and -2.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public class IronSourceRewardHelper {

    private static final String TAG = "ad---reward";

    public static String rewardId = "is_media";

    /**
     * Shared by showReward and the listener; it must be cleared before each show so that a reward
     * from an earlier ad does not count for the next one.
     */
    public static boolean isOnRewarded = false;

    public static boolean isInited = false;

    public static void init() {
        IronSource.setLevelPlayRewardedVideoListener(new LevelPlayRewardedVideoListener() {
            @Override
            public void onAdAvailable(AdInfo adInfo) {
            }

            @Override
            public void onAdUnavailable() {

            }

            @Override
            public void onAdOpened(AdInfo adInfo) {

            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Log.d(TAG, "激励广告播放失败 " + ironSourceError.getErrorCode() + " " + ironSourceError.getErrorMessage());

                AppActivity.callToJs("reward", -1);
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {

            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                Log.d(TAG, "激励广告达到激励条件");
                isOnRewarded = true;
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.d(TAG, "激励广告关闭");
                if (isOnRewarded) {
                    AppActivity.callToJs("reward", 0); // 播放结束回调
                } else {
                    AppActivity.callToJs("reward", -2);
                }

            }
        });
        isInited = true;
    }

    /**
     * Requests no ad; it only reports through callToJs whether one is already available, sending 0
     * or -3.
     */
    public static void loadRewardAd() {
        if (!isInited) {

            AppActivity.callToJs("reward", -3);
            return;
        }

        if (IronSource.isRewardedVideoAvailable()) {
            AppActivity.callToJs("reward", 0);

        } else {
            AppActivity.callToJs("reward", -3);
        }
    }

    public static void showReward() {
        // Cleared before the show starts, so the close callback sees only a reward earned during
        // this ad.
        isOnRewarded = false;
        IronSource.showRewardedVideo(rewardId);
    }

    /**
     * Same check as isRewardVideoADVaild; both return false before init has run.
     */
    public static boolean isRewardVideoADReady() {
        if (!isInited) {
            return false;
        }
        return IronSource.isRewardedVideoAvailable();
    }

    public static boolean isRewardVideoADVaild() {
        if (!isInited) {
            return false;
        }
        return IronSource.isRewardedVideoAvailable();
    }
}
