/*
 * Drives the ad code through AppHost the way the script side would: each call is a static method
 * name plus string arguments. Each check then looks at the scripts sent back, the banner view or
 * the recorded analytics events. Result scripts have fixed shapes such as
 * AdSDKPlatformManager.SDKRewardVideoAd(code) and tapjoyManager.showPlacementEnd(code, place). In
 * them 0 reports success and negative codes report the failures traced in rewardCodes and
 * tapjoyCodes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Common head of the reward-video result script; tests append the code and the closing
     * parenthesis.
     */
    private static final String REWARD = "AdSDKPlatformManager.SDKRewardVideoAd(";

    /**
     * Starting a new activity does not reset the helpers' static fields. Without this reset, a
     * test would see helpers left initialized, or a banner left over, by an earlier test. The two
     * event lists are cleared so that counts such as size 2 start from zero.
     */
    @Before
    public void resetStatics() {
        AppLovinHelper.inited = false;
        AppLovinRewardHelper.isInited = false;
        AppLovinBannerHelper.isInited = false;
        AppLovinBannerHelper.bannerView = null;
        AppLovinBannerHelper.bannerHidden = false;
        FirebaseAnalytics.EVENTS.clear();
        AppEventsLogger.LOGGED_EVENTS.clear();
    }

    /**
     * Calls AppActivity's static method with the given string arguments and returns only the
     * scripts that call produced. For example, run("showTapjoyPlace", "money") becomes
     * AppHost.call("AppActivity", "showTapjoyPlace", "money").
     */
    private static List<String> run(String method, String... args) throws Exception {
        String[] words = new String[args.length + 2];
        words[0] = "AppActivity";
        words[1] = method;
        System.arraycopy(args, 0, words, 2, args.length);
        AppHost.call(words);
        return AppHost.newScripts();
    }

    /**
     * Sends INIT_AD through JsbHelper and discards its scripts, so the next run sees only its own.
     */
    private static void initAd() throws Exception {
        AppHost.call("JsbHelper", "request", "INIT_AD", "{}");
        AppHost.newScripts();
    }

    @Test
    public void initAdSetsUpAppLovinOnceAndConnectsTapjoyWithThreePlacements() throws Exception {
        AppActivity activity = AppHost.start();
        // INIT_AD is sent twice to check that the second request adds no second banner. The
        // content view must still hold only the GL view and one banner.
        initAd();
        initAd();
        assertTrue(AppLovinRewardHelper.isInited && AppLovinBannerHelper.isInited);
        MaxAdView banner = AppLovinBannerHelper.bannerView;
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertSame(banner, content.getChildAt(1));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        // The banner is 50 density-independent pixels high; with a density of 2.0 that is 100
        // pixels.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), params.height);
        assertFalse(AppActivity.getBannerHidden());
        assertTrue(Tapjoy.isConnected());
        for (String place : new String[] {"money", "plate", "diamond"}) {
            // Before any loadTapjoyPlace, each of the three placements reports not ready, and
            // showing it answers -1.
            assertEquals(false, AppHost.call("AppActivity", "isPlacementReady", place));
            assertEquals(List.of("tapjoyManager.showPlacementEnd(\"-1\",\"" + place + "\")"),
                    run("showTapjoyPlace", place));
        }
    }

    @Test
    public void bannerLoadsShowsHidesAndFollowsTheActivity() throws Exception {
        AppActivity activity = AppHost.start();
        initAd();
        List<String> scripts = run("loadBanner");
        // Loading reports -3 and then 0 for the banner. Only the first two scripts are compared,
        // because a later one carries the GET_AD_INFO payload.
        assertEquals(List.of("AdSDKPlatformManager.SDKBannerAd(-3)", "AdSDKPlatformManager.SDKBannerAd(0)"),
                scripts.subList(0, 2));
        MaxAdView banner = AppLovinBannerHelper.bannerView;
        // A loaded banner stays GONE until showBanner, and hideBanner also sets the flag that
        // getBannerHidden returns.
        assertEquals(View.GONE, banner.getVisibility());
        run("showBanner");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(false, AppHost.call("AppActivity", "getBannerHidden"));
        run("hideBanner");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(true, AppHost.call("AppActivity", "getBannerHidden"));

        // The activity's own Instrumentation is read by reflection to drive pause, resume and
        // destroy on the activity the banner is attached to.
        Instrumentation instrumentation = ReflectionHelpers.getField(activity, "mInstrumentation");
        instrumentation.callActivityOnPause(activity);
        // Pausing must turn auto refresh off and set the extra parameter that makes the pause take
        // effect at once; resuming turns auto refresh back on.
        assertFalse(banner.isAutoRefreshEnabled());
        assertEquals("true", banner.getExtraParameter("allow_pause_auto_refresh_immediately"));
        instrumentation.callActivityOnResume(activity);
        assertTrue(banner.isAutoRefreshEnabled());
        instrumentation.callActivityOnDestroy(activity);
        assertTrue(banner.isDestroyed());
    }

    @Test
    public void rewardedVideoLoadsThenShowsWithTheReward() throws Exception {
        AppHost.start();
        initAd();
        // A load after INIT_AD answers 0, and the ad then reports ready until it has been shown.
        assertEquals(List.of(REWARD + "0)"), run("loadRewardAd"));
        assertEquals(true, AppHost.call("AppActivity", "isRewardVideoADReady"));
        List<String> scripts = run("showRewardAd");
        // Showing sends other scripts first, such as the ad info, so only the last script is the
        // result code.
        assertEquals(REWARD + "0)", scripts.get(scripts.size() - 1));
        assertEquals(false, AppHost.call("AppActivity", "isRewardVideoADReady"));
    }

    @Test
    public void rewardCodes() throws Exception {
        AppHost.start();
        // Codes traced here: -3 for a load before INIT_AD or a failed load, -1 for a show with
        // nothing loaded or a failed show, and -2 for a close without the reward.
        assertEquals(List.of(REWARD + "-3)"), run("loadRewardAd"));
        initAd();
        assertEquals(List.of(REWARD + "-1)"), run("showRewardAd"));
        run("loadRewardAd");
        // The SDK's own error code, -23 here, does not pass through; the script side still sees
        // -1.
        MaxRewardedAd.failNextShow(-23);
        assertEquals(List.of(REWARD + "-1)"), run("showRewardAd"));
        run("loadRewardAd");
        MaxRewardedAd.closeNextShowWithoutReward();
        List<String> scripts = run("showRewardAd");
        assertEquals(REWARD + "-2)", scripts.get(scripts.size() - 1));
        MaxRewardedAd.failNextLoad(204);
        assertEquals(List.of(REWARD + "-3)"), run("loadRewardAd"));
    }

    @Test
    public void eachPaidImpressionSendsAdInfoAndLogsFirebaseAndFacebook() throws Exception {
        AppHost.start();
        initAd();
        // The third script of loadBanner is the GET_AD_INFO event for the paid impression. Its
        // action_id is Banner followed by the 22 digits from generateId.
        JSONObject banner = AppHost.payload("GET_AD_INFO", run("loadBanner").get(2));
        assertTrue(banner.getString("action_id").matches("Banner\\d{22}"));
        run("loadRewardAd");
        JSONObject reward = AppHost.payload("GET_AD_INFO", run("showRewardAd").get(0));
        assertEquals("YOUR_REWARD_AD_UNIT_ID", reward.getString("adUnitId"));
        assertEquals(0.0, reward.getDoubleValue("valueMicros"), 0);
        assertEquals("USD", reward.getString("currencyCode"));
        assertTrue(reward.getString("action_id").matches("Reward\\d{22}"));
        assertEquals("appLovin", reward.getString("adSdkName"));

        // The two impressions, banner then reward, give two Firebase events and two Facebook
        // events, and index 1 holds the reward's.
        assertEquals(2, FirebaseAnalytics.EVENTS.size());
        FirebaseAnalytics.Event event = FirebaseAnalytics.EVENTS.get(1);
        assertEquals("ad_impression_new", event.name);
        assertEquals("YOUR_REWARD_AD_UNIT_ID", event.params.getString("ad_unit_name"));
        assertEquals("REWARDED", event.params.getString("ad_format"));
        assertEquals(2, AppEventsLogger.LOGGED_EVENTS.size());
        AppEventsLogger.LoggedEvent fb = AppEventsLogger.LOGGED_EVENTS.get(1);
        assertEquals("AdImpression", fb.name());
        assertEquals("USD", fb.params().getString("fb_currency"));
    }

    @Test
    public void offerwallSetsTheUserAndLoadsAndShowsEachPlacement() throws Exception {
        AppHost.start();
        initAd();
        // setUserID answers 0 through tapjoyManager.setUserIDEnd.
        assertEquals(List.of("tapjoyManager.setUserIDEnd(\"0\")"), run("setUserID", "42"));
        for (String place : new String[] {"money", "plate", "diamond"}) {
            String end = "(\"0\",\"" + place + "\")";
            // For each of the three placement names, a load answers 0, the placement then reports
            // ready, and a show answers 0.
            assertEquals(List.of("tapjoyManager.loadPlacementEnd" + end), run("loadTapjoyPlace", place));
            assertEquals(true, AppHost.call("AppActivity", "isPlacementReady", place));
            assertEquals(List.of("tapjoyManager.showPlacementEnd" + end), run("showTapjoyPlace", place));
        }
    }

    @Test
    public void tapjoyCodes() throws Exception {
        AppHost.start();
        // Tapjoy codes: -1 for a load before INIT_AD or a failed request, and -2 for a name
        // outside money, plate and diamond.
        assertEquals(List.of("tapjoyManager.loadPlacementEnd(\"-1\",\"money\")"), run("loadTapjoyPlace", "money"));
        initAd();
        assertEquals(List.of("tapjoyManager.loadPlacementEnd(\"-2\",\"gold\")"), run("loadTapjoyPlace", "gold"));
        TJPlacement.failNextRequest(500);
        // After a failed request the placement is not ready, so showing it also answers -1.
        assertEquals(List.of("tapjoyManager.loadPlacementEnd(\"-1\",\"plate\")"), run("loadTapjoyPlace", "plate"));
        assertEquals(List.of("tapjoyManager.showPlacementEnd(\"-1\",\"plate\")"), run("showTapjoyPlace", "plate"));
    }

    @Test
    public void generateIdJoinsTheDateDigitsAndASequenceCountingUpWithinOneMillisecond() {
        // The 22 digits after the prefix are the local date and time as yyyyMMddHHmmssSSS (17
        // digits) followed by a five-digit sequence; sequence 3 gives the tail 00003.
        long time = 1718454896789L;
        String id = AppLovinHelper.generateId("Reward", time, 3);
        assertTrue(id, id.matches("Reward\\d{17}00003"));
        LocalDateTime date = LocalDateTime.parse(id.substring(6, 23), DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
        // Parsing the 17 digits back in the system zone must give the same epoch millisecond.
        assertEquals(time, date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());

        // Over 100 calls, an id from the same millisecond as the one before must carry that id's
        // sequence plus one, and an id from a new millisecond starts again at 0. counted makes
        // sure at least one same-millisecond pair occurred.
        String last = AppLovinHelper.generateId("Banner");
        boolean counted = false;
        for (int i = 0; i < 100; i++) {
            String next = AppLovinHelper.generateId("Banner");
            // The first 23 characters are the six-letter prefix Banner plus the 17 date digits.
            boolean sameMilli = next.substring(0, 23).equals(last.substring(0, 23));
            counted |= sameMilli;
            assertEquals(sameMilli ? Integer.parseInt(last.substring(23)) + 1 : 0, Integer.parseInt(next.substring(23)));
            last = next;
        }
        assertTrue(counted);
    }
}
