/*
 * Drives the Facebook requests of the JS bridge under Robolectric. Each test sends an event such
 * as FACEBOOK_LOGIN through JsbHelper.request, checks the activity the bridge starts for a result,
 * feeds that activity a made-up result, and compares the answer posted back under the event's
 * name. The tests cover login, app-event logging, link sharing and photo sharing, including their
 * cancel, error and bad-input paths. The current access token and the logged-event list are
 * static, so start clears them before each test to keep one test's login or event out of the next.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private AppActivity activity;

    /**
     * AccessToken and LOGGED_EVENTS outlive a single test, so they are reset here by hand; the
     * activity comes fresh from AppHost.start each time.
     */
    @Before
    public void start() {
        AccessToken.setCurrentAccessToken(null);
        AppEventsLogger.LOGGED_EVENTS.clear();
        activity = AppHost.start();
    }

    /** Sends event with data, checks the activity it started, and feeds it the result. */
    private Intent answer(String event, String data, int code, int resultCode, Intent result) throws Exception {
        AppHost.call("JsbHelper", "request", event, data);
        // The request code proves which flow the event launched, login or the share dialog; the
        // started intent is returned so callers can check what was asked for.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(code, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        // Settling after the result lets the bridge's callback run, so AppHost.answer then has an
        // answer to read.
        AppHost.settle();
        return started.intent;
    }

    /**
     * Builds the result a login returns: token "tok", user id "42" and only the permissions given.
     * For example, login("public_profile") grants no user_friends, so friends come back as not
     * granted.
     */
    private static Intent login(String... granted) {
        return new Intent().putExtra(LoginManager.EXTRA_TOKEN, "tok").putExtra(LoginManager.EXTRA_USER_ID, "42")
                .putStringArrayListExtra(LoginManager.EXTRA_GRANTED_PERMISSIONS, new ArrayList<>(List.of(granted)));
    }

    @Test
    public void loginReportsUidAndTokenAndLeavesTheUserLoggedIn() throws Exception {
        // The user counts as logged in only after a RESULT_OK that carries a token.
        assertFalse(JsbHelper.isFBLoggedIn());
        Intent asked = answer("FACEBOOK_LOGIN", "{}", LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                login("public_profile"));
        // A plain FACEBOOK_LOGIN asks for public_profile alone.
        assertEquals(List.of("public_profile"), asked.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        assertEquals(Map.of("result", "success", "uid", "42", "token", "tok"), AppHost.answer("FACEBOOK_LOGIN"));
        assertTrue(JsbHelper.isFBLoggedIn());
    }

    @Test
    public void loginCancelledOrFailedReportsItUnderTheEventThatAsked() throws Exception {
        // A cancel answers result cancel with errcode -4000.
        answer("FACEBOOK_LOGIN", "{}", LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(Map.of("result", "cancel", "errcode", "-4000"), AppHost.answer("FACEBOOK_LOGIN"));
        // An OK result that carries only an error message answers a bare result error, under
        // FACEBOOK_LOGIN_FEI because that event asked.
        answer("FACEBOOK_LOGIN_FEI", "{}", LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(CallbackManager.EXTRA_ERROR_MESSAGE, "denied"));
        assertEquals(Map.of("result", "error"), AppHost.answer("FACEBOOK_LOGIN_FEI"));
        // Neither failure leaves a current token behind.
        assertFalse(JsbHelper.isFBLoggedIn());
    }

    @Test
    public void loginWithFriendsAsksForThemAndTellsWhetherTheyWereGranted() throws Exception {
        // FACEBOOK_LOGIN_FEI adds user_friends to the asked permissions, and if_per_friends is
        // "true" only when the result grants it.
        Intent asked = answer("FACEBOOK_LOGIN_FEI", "{}", LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                login("public_profile", "user_friends"));
        assertEquals(List.of("public_profile", "user_friends"),
                asked.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        assertEquals("true", AppHost.answer("FACEBOOK_LOGIN_FEI").get("if_per_friends"));

        // This round grants only public_profile, so the same success answer says "false".
        answer("FACEBOOK_LOGIN_FEI", "{}", LoginManager.REQUEST_CODE, Activity.RESULT_OK, login("public_profile"));
        assertEquals(Map.of("result", "success", "uid", "42", "token", "tok", "if_per_friends", "false"),
                AppHost.answer("FACEBOOK_LOGIN_FEI"));
    }

    @Test
    public void eventIsLoggedWithValueOneAndItsStringParameters() throws Exception {
        // The eventId becomes the event name and the value is 1.0. Every other key with a string
        // value goes into params, so level "3" is the one param.
        AppHost.call("JsbHelper", "request", "FACEBOOK_EVENT", "{\"eventId\":\"level_up\",\"level\":\"3\"}");
        assertEquals(1, AppEventsLogger.LOGGED_EVENTS.size());
        AppEventsLogger.LoggedEvent event = AppEventsLogger.LOGGED_EVENTS.get(0);
        assertEquals("level_up", event.name());
        assertEquals(1.0, event.value(), 0);
        assertEquals(1, event.params().size());
        assertEquals("3", event.params().getString("level"));
    }

    @Test
    public void eventWithANonStringParameterIsDropped() throws Exception {
        // Here level is the number 3, not a string, so nothing is logged and no answer script is
        // posted at all.
        AppHost.call("JsbHelper", "request", "FACEBOOK_EVENT", "{\"eventId\":\"level_up\",\"level\":3}");
        assertTrue(AppEventsLogger.LOGGED_EVENTS.isEmpty());
        assertTrue(AppHost.newScripts().isEmpty());
    }

    @Test
    public void linkShareShowsTheDialogAndReportsItsResult() throws Exception {
        // The url becomes the content URL and the title becomes the quote; a post id in the OK
        // result answers success.
        Intent shown = answer("FACEBOOK_SHARE_LINK", "{\"url\":\"https://example.com/a\",\"title\":\"Come\"}",
                ShareDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "p1"));
        assertEquals(Uri.parse("https://example.com/a"), shown.getParcelableExtra(ShareDialog.EXTRA_CONTENT_URL));
        assertEquals("Come", shown.getStringExtra(ShareDialog.EXTRA_QUOTE));
        assertEquals(Map.of("result", "success"), AppHost.answer("FACEBOOK_SHARE_LINK"));
    }

    @Test
    public void photoShareShowsTheDialogAndReportsItsResult() throws Exception {
        // A real 4x4 PNG is written to the cache dir because the share needs a file that exists.
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The title goes in as the single photo caption.
        Intent shown = answer("FACEBOOK_SHARE_PHOTO", JSON.toJSONString(Map.of("path", file.getPath(), "title", "Me")),
                ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("Me"), shown.getStringArrayListExtra(ShareDialog.EXTRA_PHOTO_CAPTIONS));
        // A cancelled dialog answers result cancel without the errcode that a login cancel
        // carries.
        assertEquals(Map.of("result", "cancel"), AppHost.answer("FACEBOOK_SHARE_PHOTO"));
    }

    @Test
    public void photoShareWithNoFileReportsAnErrorAtOnce() throws Exception {
        // A missing file fails before any dialog: no activity is started and error is answered
        // straight away.
        AppHost.call("JsbHelper", "request", "FACEBOOK_SHARE_PHOTO", "{\"path\":\"/no/such.png\",\"title\":\"Me\"}");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Map.of("result", "error"), AppHost.answer("FACEBOOK_SHARE_PHOTO"));
    }
}
