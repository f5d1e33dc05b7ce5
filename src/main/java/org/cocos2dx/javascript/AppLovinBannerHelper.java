/*
 * Creates, places and controls a single AppLovin MAX banner anchored to the bottom of the game
 * activity, and reports load results to the script layer through AppActivity.callToJs. init must
 * run first: it builds the view on the UI thread and sets isInited only after the view is
 * attached. The other methods check that flag or a null view before touching it. Hide and show
 * record bannerHidden at once on the caller's thread, while the view change itself is posted to
 * the UI thread.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class AppLovinBannerHelper {
  public static final String TAG = "ad---banner";
  public static boolean isInited = false;
  /**
   * Holds the last requested visibility; it is updated before the posted change runs, so it can
   * read hidden while the view is still on screen.
   */
  public static boolean bannerHidden = false;
  public static MaxAdView bannerView;

  public static String bannerId = "YOUR_BANNER_AD_UNIT_ID";

  public static boolean isBannerHidden() {
    return bannerHidden;
  }

  public static void init() {
    AppActivity.app.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // 配置广告视图
            MaxAdViewConfiguration configuration =
                MaxAdViewConfiguration.builder()
                    .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                    .build();
            // 创建MaxAdView实例
            bannerView = new MaxAdView(bannerId, configuration);
            // Paid revenue goes to the shared impression handler with isBanner true, which puts
            // the Banner prefix on the generated action id.
            bannerView.setRevenueListener(
                new MaxAdRevenueListener() {
                  @Override
                  public void onAdRevenuePaid(MaxAd maxAd) {
                    AppLovinHelper.FixImpressionData(maxAd, true);
                  }
                });
            // 设置监听器
            bannerView.setListener(
                new MaxAdViewAdListener() {
                  @Override
                  public void onAdLoaded(MaxAd ad) {
                    Log.d(TAG, "banner load success");
                    // Code 0 tells the script side the banner loaded; -3 below reports a load
                    // failure.
                    AppActivity.callToJs("banner", 0);
                  }

                  @Override
                  public void onAdLoadFailed(String adUnitId, MaxError error) {
                    Log.d(TAG, "banner load failed " + error.getMessage());
                    AppActivity.callToJs("banner", -3);
                  }

                  @Override
                  public void onAdCollapsed(MaxAd ad) {
                    Log.d(TAG, "banner ad collapsed");
                  }

                  @Override
                  public void onAdDisplayed(MaxAd ad) {}

                  @Override
                  public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

                  @Override
                  public void onAdHidden(MaxAd ad) {}

                  @Override
                  public void onAdClicked(MaxAd ad) {}

                  @Override
                  public void onAdExpanded(MaxAd ad) {
                    Log.d(TAG, "banner ad expanded");
                  }
                });
            Log.d(TAG, "here is init");

            // 获取适应性宽高
            MaxAdFormat maxAdFormat = MaxAdFormat.BANNER;
            // The adaptive banner height comes in dp for this activity and is converted to pixels
            // for the layout params.
            int heightDp = maxAdFormat.getAdaptiveSize(AppActivity.app).getHeight();
            int heightPx = AppLovinSdkUtils.dpToPx(AppActivity.app, heightDp);
            FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
            // Full width at the bottom of the content view.
            layoutParams.gravity = Gravity.BOTTOM; // 设置为底部对齐
            // 将广告视图添加到根内容视图
            AppActivity.app.addContentView(bannerView, layoutParams);
            // Set last, after the view is attached, so load, hide and show skip their work until
            // the view exists.
            isInited = true;
          }
        });
  }

  public static void loadBannerAd() {
    AppActivity.app.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // A call made before init has finished on the UI thread is dropped without any
            // callback to the script side.
            if (!isInited) {
              return;
            }
            // Every load hides the banner; nothing here shows it again, so showBanner must be
            // called to make it visible.
            hideBanner();
            bannerView.loadAd();
          }
        });
  }

  public static void hideBanner() {
    bannerHidden = true;
    AppActivity.app.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            // Checked inside the runnable because init may still be pending when hide was
            // requested.
            if (isInited && bannerView != null) {
              bannerView.setVisibility(View.GONE);
            }
          }
        });
  }

  public static void showBanner() {
    bannerHidden = false;
    AppActivity.app.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            if (isInited && bannerView != null) {
              bannerView.setVisibility(View.VISIBLE);
            }
          }
        });
  }

  /**
   * Unlike hide and show, this runs on the calling thread and needs only the view to exist, not
   * isInited.
   */
  public static void pauseRefresh() {
    if (bannerView != null) {
      Log.d(TAG, "banner pauseRefresh");
      // Set before stopAutoRefresh so the SDK has the parameter when the pause is applied.
      bannerView.setExtraParameter(
          "allow_pause_auto_refresh_immediately", "true");
      bannerView.stopAutoRefresh();
    }
  }

  public static void resumeRefresh() {
    if (bannerView != null) {
      Log.d(TAG, "banner resumeRefresh");
      bannerView.startAutoRefresh();
    }
  }

  /**
   * bannerView and isInited keep their values after destroy.
   */
  public static void destroyBanner() {
    if (bannerView != null) {
      Log.d(TAG, "banner destroy");
      bannerView.destroy();
    }
  }
}
