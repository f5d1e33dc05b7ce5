/*
 * Tests the LINE login and sharing entry points of AppActivity, called by name through
 * AppHost.call under Robolectric. Login needs the LINE package installed and goes out as an
 * activity for result with request code 100101. Its result becomes one script call to
 * AdSDKPlatformManager.SDKLineLoginCallback, which said builds for comparison. Shares go out as a
 * chooser narrowed to LINE among the share activities that shareTargets registers, and they report
 * through SDKLineShareCallback. With no LINE target, nothing starts and nothing is reported.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.linecorp.linesdk.auth.LineLoginApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.ShadowFileImageDecoder.class)
public class LineTest {
    private static final String LINE = "jp.naver.line.android";
    private AppActivity activity;

    /**
     * Builds the expected script list for one callback, with every word quoted. For example,
     * said("Login", "success", "U1", "T1") gives
     * AdSDKPlatformManager.SDKLineLoginCallback("success","U1","T1").
     */
    private static List<String> said(String kind, String... words) {
        return List.of("AdSDKPlatformManager.SDKLine" + kind + "Callback(\"" + String.join("\",\"", words) + "\")");
    }

    @Before
    public void start() {
        activity = AppHost.start();
    }

    /** Installs LINE, logs in, and feeds the login its result. */
    private List<String> login(int resultCode, Intent result) throws Exception {
        // Installing a package named like LINE makes the app see LINE as present; without it,
        // login answers noApp.
        PackageInfo info = new PackageInfo();
        info.packageName = LINE;
        shadowOf(activity.getPackageManager()).installPackage(info);
        AppHost.call("AppActivity", "lineLogin");
        var started = shadowOf(activity).getNextStartedActivityForResult();
        // The started intent must be addressed to the LINE package. newScripts returns what was
        // posted once the result has settled.
        assertEquals(100101, started.requestCode);
        assertEquals(LINE, started.intent.getPackage());
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        AppHost.settle();
        return AppHost.newScripts();
    }

    /** A share activity for type in each of the packages. */
    private void shareTargets(String type, String... packages) throws Exception {
        // Each package gets an activity with an ACTION_SEND filter for the type, so it counts as a
        // share target. Listing com.mail too checks that non-LINE targets are left out.
        for (String pkg : packages) {
            ComponentName share = new ComponentName(pkg, pkg + ".Share");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share,
                    new IntentFilter(Intent.ACTION_SEND, type));
        }
    }

    /** A small picture file to share. */
    private File image() throws Exception {
        // A real 4x4 PNG gives the share bytes to save.
        File shot = new File(activity.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return shot;
    }

    /** The chooser's one intent, for LINE only. */
    private Intent offered() {
        // The share must be a chooser with no extra initial intents, and its one target intent
        // must be addressed to LINE, so other targets such as com.mail are not offered.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(LINE, target.getPackage());
        return target;
    }

    @Test
    public void loginWithoutLineSaysNoApp() throws Exception {
        // With no LINE package installed, nothing is started and the callback gets noApp alone.
        AppHost.call("AppActivity", "lineLogin");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(said("Login", "noApp"), AppHost.newScripts());
    }

    @Test
    public void loginGivesUserIdAndToken() throws Exception {
        assertEquals(said("Login", "success", "U1", "T1"), login(Activity.RESULT_OK, new Intent()
                .putExtra(LineLoginApi.EXTRA_USER_ID, "U1").putExtra(LineLoginApi.EXTRA_ACCESS_TOKEN, "T1")));
    }

    @Test
    public void cancelledAndFailedLogins() throws Exception {
        // A cancel reports cancel, and an OK result that carries only an error message reports
        // failed. Each call installs LINE and logs in afresh.
        assertEquals(said("Login", "cancel"), login(Activity.RESULT_CANCELED, null));
        assertEquals(said("Login", "failed"),
                login(Activity.RESULT_OK, new Intent().putExtra(LineLoginApi.EXTRA_ERROR_MESSAGE, "denied")));
    }

    @Test
    public void anotherRequestIsLeftAlone() throws Exception {
        // A result for another request code (7) must produce no LINE callback, so the result
        // handler acts only on its own request code.
        Intent other = new Intent("other.PICK");
        activity.startActivityForResult(other, 7);
        shadowOf(activity).receiveResult(other, Activity.RESULT_OK, null);
        AppHost.settle();
        assertTrue(AppHost.newScripts().isEmpty());
    }

    @Test
    public void inviteOpensLineChatPicker() throws Exception {
        // An invite targets LINE's chat picker by explicit component inside a chooser, with the
        // link as text and the second argument as title.
        AppHost.call("AppActivity", "InviteLinkToLine", "https://x.co/i", "Join");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(LINE + "/.activity.selectchat.SelectChatActivityLaunchActivity",
                pick.getComponent().flattenToShortString());
        assertEquals("https://x.co/i", pick.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Join", pick.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void imageIsSavedAndOfferedToLine() throws Exception {
        // The image is copied under external Pictures/restaurant and shared as a content uri with
        // read permission granted. Success is reported once the chooser starts.
        shareTargets("image/jpeg", LINE, "com.mail");
        AppHost.call("AppActivity", "shareImageToLine", image().getPath(), "Look");
        Intent target = offered();
        assertEquals("Look", target.getStringExtra(Intent.EXTRA_TEXT));
        Uri saved = target.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", saved.getScheme());
        assertTrue((target.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "restaurant");
        // The uri's last segment names the saved copy in that folder, and the copy must be
        // non-empty.
        assertTrue(new File(dir, saved.getLastPathSegment()).length() > 0);
        assertEquals(said("Share", "success"), AppHost.newScripts());
    }

    @Test
    public void linkIsOfferedToLine() throws Exception {
        shareTargets("text/plain", LINE, "com.mail");
        AppHost.call("AppActivity", "shareLinkToLine", "https://x.co/s", "Play");
        assertEquals("Play: https://x.co/s", offered().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(said("Share", "success"), AppHost.newScripts());
    }

    @Test
    public void sharesWithoutLineStartNothing() throws Exception {
        // Only com.mail offers either type, so neither share starts an activity or reports
        // anything, not even a failure.
        shareTargets("image/jpeg", "com.mail");
        shareTargets("text/plain", "com.mail");
        AppHost.call("AppActivity", "shareImageToLine", image().getPath(), "Look");
        AppHost.call("AppActivity", "shareLinkToLine", "https://x.co/s", "Play");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(AppHost.newScripts().isEmpty());
    }
}
