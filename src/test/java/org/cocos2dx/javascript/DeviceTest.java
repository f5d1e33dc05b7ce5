/*
 * Checks AppActivity's and JsbHelper's device, clipboard, network, sharing, analytics, deep-link
 * and back-key calls by sending requests through AppHost. The replies are read as scripts, as logs
 * under a tag or as recorded SDK events. Some replies come from background work and reach the main
 * looper later, so ask and await keep settling until a script arrives, and ask then requires
 * exactly one reply. clearEvents empties the recorded AppsFlyer and Firebase events and sets
 * ANDROID_ID before each test, so id answers can be compared with a1b2c3.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    @Before
    public void clearEvents() {
        AppsFlyerLib.EVENTS.clear();
        FirebaseAnalytics.EVENTS.clear();
        // Each id answer equal to a1b2c3 below, such as GET_IMEI and GET_ANDROID_ID, comes from
        // this setting.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    /** Sends an event through JsbHelper and gives the payload of the one reply, waiting for background work. */
    private static JSONObject ask(String event, String json) throws Exception {
        AppHost.call("JsbHelper", "request", event, json);
        List<String> s = await();
        assertEquals(s.toString(), 1, s.size());
        return AppHost.payload(event, s.get(0));
    }

    /** The scripts since the last look, waiting while background work has sent none yet. */
    private static List<String> await() throws Exception {
        List<String> s = AppHost.newScripts();
        // Up to 50 settles give slow background replies time to arrive; each settle can itself run
        // 100 rounds of 25 ms. An empty list after that means no reply came.
        for (int i = 0; s.isEmpty() && i < 50; i++) {
            AppHost.settle();
            s = AppHost.newScripts();
        }
        return s;
    }

    /**
     * Joins every message logged under the tag, one per line, so a test can search the messages or
     * compare them whole.
     */
    private static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        ShadowLog.getLogsForTag(tag).forEach(log -> all.append(log.msg).append('\n'));
        return all.toString();
    }

    @Test
    public void startsAppsFlyerAnalyticsTheTokenFetchAndTheConsentCheck() throws Exception {
        AppHost.start();
        // Start-up must have started AppsFlyer and found no consent form needed. It must also have
        // logged the push token under firebase_message exactly once, since the whole log must
        // equal the token plus one newline.
        assertTrue(logs(AppsFlyerLib.TAG).contains("start: devKey"));
        assertTrue(logs(UserMessagingPlatform.TAG).contains("no consent form required"));
        String token = (String) AppHost.call("AppActivity", "getDeviceTokenForJS");
        assertEquals(token + "\n", logs("firebase_message"));
        AppHost.call("AppActivity", "googleAnalyticsEvent", "level_up");
        assertEquals("level_up", FirebaseAnalytics.EVENTS.get(0).name);
    }

    @Test
    public void answersTheDeviceFacts() throws Exception {
        AppHost.start();
        assertEquals("a1b2c3", ask("GET_IMEI", "{}").get("value"));
        assertEquals("a1b2c3", ask("GET_ANDROID_ID", "{}").get("value"));
        assertEquals(Build.MODEL, ask("GET_DEVICE_MODEL", "{}").get("value"));
        assertEquals(Build.VERSION.RELEASE, ask("GET_OS_VERSION", "{}").get("value"));
        // The device name answers as an empty string in this environment.
        assertEquals("", ask("GET_DEVICE_NAME", "{}").get("value"));
        // The MAC address must be uppercase hex pairs joined by colons; an empty string also
        // matches.
        assertTrue(ask("GET_MAC_ADDRESS", "{}").getString("value").matches("([0-9A-F]{2}(:|$))*"));
        // Network type 1 is both the event's answer and what getNetWorkType returns.
        assertEquals("1", ask("GET_NETWORK_TYPE", "{}").get("value"));
        assertEquals("1", AppHost.call("AppActivity", "getNetWorkType"));
        assertEquals("en_US_US", AppHost.call("AppActivity", "getSysLanguage"));
        assertEquals("official", AppHost.call("AppActivity", "getChannel"));
    }

    @Test
    public void theIdsAgreeAcrossEventsAndMethods() throws Exception {
        AppHost.start();
        // The token, advertising id and AppsFlyer id must match between the event answers and the
        // direct methods. getDeviceInfo then sends them in one script together with ANDROID_ID,
        // the release and the model, which appears twice.
        String token = ask("GET_DEVICE_TOKEN", "{}").getString("value");
        String adId = ask("GET_AD_ID", "{}").getString("value");
        String afId = ask("GET_APPSFLYER_ID", "{}").getString("value");
        assertTrue(!token.isEmpty() && !adId.isEmpty() && !afId.isEmpty());
        assertEquals(token, AppHost.call("AppActivity", "getDeviceTokenForJS"));
        assertEquals(afId, AppHost.call("AppActivity", "getAppsflyerId"));
        AppHost.call("AppActivity", "getDeviceInfo");
        assertEquals(List.of("AdSDKPlatformManager.SDKDeviceInfoCallback(\"" + adId + "\", \"a1b2c3\", \"" + Build.MODEL
                + "\", \"" + Build.VERSION.RELEASE + "\", \"" + Build.MODEL + "\", \"" + afId + "\")"), await());
    }

    @Test
    public void copiesToTheClipboardAndReadsItBack() throws Exception {
        AppHost.start();
        // The COPY_TO_CLIPBOARD event and copyToClipboard both write the clipboard that
        // getPastedBoardContent reads, so the second write replaces the first.
        assertEquals("success", ask("COPY_TO_CLIPBOARD", "{\"data\":\"code 42\"}").get("result"));
        assertEquals("code 42", AppHost.call("JsbHelper", "getPastedBoardContent"));
        AppHost.call("AppActivity", "copyToClipboard", "other text");
        assertEquals("other text", AppHost.call("JsbHelper", "getPastedBoardContent"));
    }

    @Test
    public void looksUpHostAddressesAndReportsAnUnknownName() throws Exception {
        AppHost.start();
        JSONObject local = ask("GET_HOST_ADDRESS", "{\"hostName\":\"localhost\"}");
        // localhost must resolve to a loopback address, whether IPv4 or IPv6.
        assertTrue(InetAddress.getByName(local.getString("ip")).isLoopbackAddress());
        JSONObject unknown = ask("GET_HOST_ADDRESS", "{\"hostName\":\"no-such-host.invalid\"}");
        // An unresolvable name gives no ip and an error text that names the host.
        assertEquals(null, unknown.get("ip"));
        assertTrue(unknown.getString("error").contains("no-such-host.invalid"));
    }

    @Test
    @Config(shadows = AppHost.ShadowFileImageDecoder.class)
    public void sharesTextAndAnImageThroughAChooserAndSavesImagesToTheGallery() throws Exception {
        AppActivity activity = AppHost.start();
        // With no app able to take ACTION_SEND, the share reports fail. Once a matching activity
        // and filter are registered, each share reports success.
        AppHost.call("AppActivity", "androidNativeShare", "hi", "Title", null);
        assertEquals(List.of("AdSDKPlatformManager.SDKNativeShareCallback(\"fail\")"), AppHost.newScripts());
        ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Send");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sharer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sharer, filter);

        AppHost.call("AppActivity", "androidNativeShare", "hi", "Title", null);
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the send intent in EXTRA_INTENT, and the title and text are joined
        // with a newline.
        assertEquals("Title\nhi", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The image is shared by file name: shot.png in the files directory is offered through the
        // file provider, whatever directory the given path named.
        new File(activity.getFilesDir(), "shot.png").createNewFile();
        AppHost.call("AppActivity", "androidNativeShare", "", "Title", "/any/dir/shot.png");
        sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://org.cocos2dx.javascript.fileprovider/files/shot.png",
                sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals(List.of("AdSDKPlatformManager.SDKNativeShareCallback(\"success\")",
                "AdSDKPlatformManager.SDKNativeShareCallback(\"success\")"), AppHost.newScripts());

        // saveImageToGallery returns the saved path. After settling, the file must be non-empty
        // and handed to the media scanner.
        String path = AppActivity.saveImageToGallery(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        AppHost.settle();
        assertTrue(new File(path).length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void sendsAppsFlyerAndAnalyticsEventsWithTheirValues() throws Exception {
        AppHost.start();
        // af_retention and af_mission build the event name from their argument. af_payInfo sends
        // the revenue with USD and the order id. uniteAfInterFace turns its JSON into the event
        // values, and an empty object gives an empty map.
        AppHost.call("AppActivity", "af_retention", "3");
        AppHost.call("AppActivity", "af_mission", "1");
        AppHost.call("AppActivity", "af_payInfo", "4.99", "order-7");
        AppHost.call("AppActivity", "uniteAfInterFace", "level_up", "{\"level\":5,\"mode\":\"hard\"}");
        AppHost.call("AppActivity", "uniteAfInterFace", "tutorial_done", "{}");
        List<AppsFlyerLib.Event> sent = AppsFlyerLib.EVENTS;
        assertEquals(5, sent.size());
        assertEquals("retention_day_3", sent.get(0).name);
        assertEquals("daily mission_1", sent.get(1).name);
        // 4.99f is a float, and Map equality compares Float with Float, so the revenue must be
        // sent as a float for the maps to be equal.
        assertEquals(Map.of("af_revenue", 4.99f, "af_currency", "USD", "order_id", "order-7"), sent.get(2).values);
        assertEquals(Map.of("level", 5, "mode", "hard"), sent.get(3).values);
        assertEquals("tutorial_done", sent.get(4).name);
        assertEquals(Map.of(), sent.get(4).values);
    }

    @Test
    public void logErrorGivesMinusThreeForKnownAdErrorsAndMinusOneOtherwise() throws Exception {
        AppHost.start();
        // Codes 0, 1, 2, 3, 5 and 9 answer -3 and code 4 answers -1. Each code is also logged
        // under the tag error原因, followed by a space.
        for (int code : new int[] {0, 1, 2, 3, 5, 9}) {
            assertEquals(-3, AppHost.call("AppActivity", "LogError", String.valueOf(code)));
        }
        assertEquals(-1, AppHost.call("AppActivity", "LogError", "4"));
        assertTrue(logs("error原因").startsWith("0 ") && logs("error原因").contains("\n4 "));
    }

    @Test
    public void anInviteLinkReachesTheScriptSideOnNewIntentAndWhenAskedFor() throws Exception {
        AppActivity activity = AppHost.start();
        // The info value is percent-decoded, so %22 arrives as a quote and is escaped as \" inside
        // the script's string.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("twrestaurantdh://invite?info=u%2242")));
        List<String> link = List.of("AdSDKPlatformManager.AppInviteInfoCallback(\"u\\\"42\")");
        AppHost.settle();
        assertEquals(link, AppHost.newScripts());
        // jsTogetIntent resends the stored link once and a second call sends nothing, so reading
        // the link also clears it.
        AppHost.call("AppActivity", "jsTogetIntent");
        assertEquals(link, AppHost.newScripts());
        AppHost.call("AppActivity", "jsTogetIntent");
        assertEquals(List.of(), AppHost.newScripts());
    }

    @Test
    public void aLinkOfAnotherSchemeOrHostSendsNothing() throws Exception {
        AppActivity activity = AppHost.start();
        // Only the twrestaurantdh scheme with host invite is taken: the https link and the gift
        // host leave nothing for jsTogetIntent to send.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://invite?info=42")));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("twrestaurantdh://gift?info=42")));
        AppHost.call("AppActivity", "jsTogetIntent");
        assertEquals(List.of(), AppHost.newScripts());
    }

    @Test
    public void theBackKeyTellsTheScriptSideAndTouchesTheRenderer() throws Exception {
        AppActivity activity = AppHost.start();
        // The back key is consumed and tells the script side through SDKAndroidBack. It also hands
        // the renderer one down and one up touch with the same values.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AppHost.settle();
        assertEquals(List.of("AdSDKPlatformManager.SDKAndroidBack()"), AppHost.newScripts());
        assertEquals("down 10000 0.001 0.001\nup 10000 0.001 0.001\n", logs(Cocos2dxRenderer.TAG));
    }
}
