/*
 * Manages one banner ad pinned to the bottom of the game activity and reports load outcomes to the
 * script layer through AppActivity.callToJs. init has to run first: it creates the banner view,
 * attaches it, installs the listener and only then sets isInited. Load, show and hide each post
 * their work to the UI thread and do nothing until that flag is set. Loading first hides the
 * banner, and nothing in the load callbacks makes it visible again, so showBanner has to be called
 * after a load. bannerHidden records the last requested state.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public class IronSourceBannerHelper {
        private static final String TAG = "ad---banner";
        /**
         * Placement name passed to IronSource.loadBanner on every load.
         */
        public static String bannerId = "is_media_banner";
        /**
         * Null until init's UI-thread task runs; the other methods touch it only after checking
         * isInited.
         */
        public static IronSourceBannerLayout bannerAd;
        /**
         * Set last in init's UI task, after the view is added and the listener installed, so the
         * guards in load, show and hide never reach a half-built banner.
         */
        public static boolean isInited = false;
        /**
         * Written on the calling thread before the visibility change is posted, so isBannerHidden
         * reports the requested state even before the UI thread applies it.
         */
        public static boolean bannerHidden = false;

        /**
         * Runs on the UI thread because it touches the view; a call made before init's task has
         * run is dropped, not queued, so no load happens and no callback fires.
         */
        public static void loadBannerAd() {
                AppActivity.app.runOnUiThread(
                        new Runnable() {
                                @Override
                                public void run() {
                                        Log.d(TAG, "here is loadBannerAd");
                                        if (!isInited) {
                                                return;
                                        }
                                        // Hides the view before requesting a new ad, which also
                                        // sets bannerHidden to true.
                                        hideBanner();
                                        IronSource.loadBanner(bannerAd, bannerId);
                                }
                        }
                );

        }

        public static void init() {
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            Log.d(TAG, "here is init");
                            // The banner view is created once here and reused by every later
                            // loadBannerAd.
                            bannerAd = IronSource.createBanner(AppActivity.app, ISBannerSize.SMART);
                            // Full width with its own height, held at the bottom of the activity's
                            // content area by the gravity set next.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.gravity = Gravity.BOTTOM;
                            AppActivity.app.addContentView(bannerAd, layoutParams);
                            bannerAd.setLevelPlayBannerListener(new LevelPlayBannerListener() {
                                @Override
                                public void onAdLoaded(AdInfo adInfo) {
                                        Log.d(TAG, "banner load success");

                                        // Code 0 tells the script side the banner loaded; a failed
                                        // load sends -3 instead.
                                        AppActivity.callToJs("banner", 0);
                                }

                                @Override
                                public void onAdLoadFailed(IronSourceError ironSourceError) {
                                        Log.d(TAG, "load error " + ironSourceError.getErrorMessage());

                                        AppActivity.callToJs("banner", -3);
                                }

                                @Override
                                public void onAdClicked(AdInfo adInfo) {
                                }

                                @Override
                                public void onAdScreenPresented(AdInfo adInfo) {
                                }

                                @Override
                                public void onAdScreenDismissed(AdInfo adInfo) {
                                }

                                @Override
                                public void onAdLeftApplication(AdInfo adInfo) {
                                }
                            });
                            isInited = true;
                    }
                });
        }

        public static void showBanner() {
                // The flag changes even when init has not finished, so it can differ from the real
                // view until init's task has run.
                bannerHidden = false;
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            if(!isInited) {
                                    return;
                            }

                            bannerAd.setVisibility(View.VISIBLE);
                    }
                });
        }

        public static void hideBanner() {
                bannerHidden = true;
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            if(!isInited) {
                                    return;
                            }

                            bannerAd.setVisibility(View.GONE);
                    }
                });
        }

        /**
         * Returns the last requested state, not the view's measured visibility.
         */
        public static boolean isBannerHidden() {
                return bannerHidden;
        }
}
