/*
 * Exercises the Google requests of the JS bridge under Robolectric: sign-in through an activity
 * result, the Play Games player id and sign-in check, saving a game record as a snapshot, and
 * unlocking or incrementing achievements. Requests go through JsbHelper.request, and answers are
 * read back with AppHost.answer under an event name. Achievement state is read back by calling
 * GoogleGameHelper.checkAchievementUnlocked and taking the last log line under tag Achievement.
 * Play Games state is static, so setUp resets it before the activity starts.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.snapshot.Snapshot;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // Resetting before start keeps players, snapshots and achievements from an earlier test
        // from carrying over.
        PlayGames.resetForTests();
        activity = AppHost.start();
    }

    private IntentForResult signIn() throws Exception {
        // Sends GOOGLE_LOGIN and checks that the bridge started the sign-in activity with request
        // code 888888 and ACTION_SIGN_IN. The caller supplies the result.
        AppHost.call("JsbHelper", "request", "GOOGLE_LOGIN", "{}");
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(888888, started.requestCode);
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, started.intent.getAction());
        return started;
    }

    private Snapshot save(String signupTime) throws Exception {
        // Saves the record lv9 dated 2024-05-01 with the given signupTime. It then reads the
        // record back by opening animal_restaurant_google_cloud_v1 with createIfNotFound false, so
        // the test sees what the save wrote.
        AppHost.call("JsbHelper", "request", "SAVE_GAME_RECORD_TO_GOOGLE",
                "{\"time\":\"2024-05-01\",\"record\":\"lv9\",\"signupTime\":\"" + signupTime + "\"}");
        return PlayGames.getSnapshotsClient(activity).open("animal_restaurant_google_cloud_v1", false, 3)
                .getResult().getData();
    }

    /**
     * Achievement checks report only through the log, so the newest entry under tag Achievement
     * belongs to the check just made.
     */
    private static String lastAchievementLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Achievement");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void googleLoginAnswersTheSignedInAccount() throws Exception {
        IntentForResult started = signIn();
        // The four extras come back as nickName, photoUrl, userId and email in the answer.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann")
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "https://p.example/a.png")
                .putExtra(GoogleSignIn.EXTRA_ID, "u1")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "ann@example.com"));
        AppHost.settle();
        assertEquals(JSON.parseObject("{\"nickName\":\"Ann\",\"photoUrl\":\"https://p.example/a.png\","
                + "\"userId\":\"u1\",\"email\":\"ann@example.com\"}"), AppHost.answer("GOOGLE_LOGIN"));
    }

    @Test
    public void aCancelledSignInAnswersCodeMinus4000() throws Exception {
        // A cancel answers error true with code -4000, and the message still carries 12501.
        IntentForResult started = signIn();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        AppHost.settle();
        JSONObject answer = AppHost.answer("GOOGLE_LOGIN");
        assertEquals(true, answer.get("error"));
        assertEquals("-4000", answer.get("code"));
        assertTrue(answer.getString("message").contains("12501"));
    }

    @Test
    public void getGmsIdAnswersMinus1SignedOutAndTheCodeSignedIn() throws Exception {
        // While signed out, the id is "-1"; once signInPlayer adds player p1, it is some other
        // value.
        AppHost.call("JsbHelper", "request", "GET_GOOGLE_GMS_ID", "{}");
        assertEquals("-1", AppHost.answer("GET_GOOGLE_GMS_ID").getString("id"));
        GamesSignInClient.signInPlayer("p1");
        AppHost.call("JsbHelper", "request", "GET_GOOGLE_GMS_ID", "{}");
        assertNotEquals("-1", AppHost.answer("GET_GOOGLE_GMS_ID").getString("id"));
    }

    @Test
    public void checkGmsIdAnswersWhetherAPlayerIsSignedIn() throws Exception {
        // Initialization is expected to happen during start, before any request. The result stays
        // false until a player signs in.
        assertTrue(PlayGamesSdk.isInitialized());
        AppHost.call("JsbHelper", "request", "CHECK_GOOGLE_GMS_ID", "{}");
        assertEquals(false, AppHost.answer("CHECK_GOOGLE_GMS_ID").get("result"));
        GamesSignInClient.signInPlayer("p1");
        AppHost.call("JsbHelper", "request", "CHECK_GOOGLE_GMS_ID", "{}");
        assertEquals(true, AppHost.answer("CHECK_GOOGLE_GMS_ID").get("result"));
    }

    @Test
    public void saveGameRecordKeepsRecordDescriptionAndMinutesPlayed() throws Exception {
        // A signupTime 7,230,000 ms ago is 7230 s, or 120.5 minutes, and is stored as 120 whole
        // minutes. The record becomes the UTF-8 snapshot contents, the description is "Backup at:
        // " plus the time, and a save answers no script.
        Snapshot snapshot = save(String.valueOf(System.currentTimeMillis() - 7_230_000L));
        assertEquals("lv9", new String(snapshot.getSnapshotContents().readFully(), StandardCharsets.UTF_8));
        assertEquals("Backup at: 2024-05-01", snapshot.getMetadata().getDescription());
        assertEquals(120, snapshot.getMetadata().getPlayedTime());
        assertTrue(AppHost.newScripts().isEmpty());
    }

    @Test
    public void minutesSinceSignupReadSecondsOrMillisAndGiveZeroForFutureOrBadInput() throws Exception {
        long now = System.currentTimeMillis();
        // The first value is in seconds (about 7,230 s ago) yet still reads as 120 minutes.
        // 10,830,000 ms is 180.5 minutes, so 180. An hour in the future and the non-number "soon"
        // both give 0.
        assertEquals(120, save(String.valueOf((now - 7_230_000L) / 1000)).getMetadata().getPlayedTime());
        assertEquals(180, save(String.valueOf(now - 10_830_000L)).getMetadata().getPlayedTime());
        assertEquals(0, save(String.valueOf(now + 3_600_000L)).getMetadata().getPlayedTime());
        assertEquals(0, save("soon").getMetadata().getPlayedTime());
    }

    @Test
    public void unlockAchievementAnswersStatus0AndIsReadBackUnlocked() throws Exception {
        // An unlock answers status 0, and the check afterwards logs the unlocked message for a1.
        AppHost.call("JsbHelper", "request", "UNLOCK_GOOGLE_ACH", "{\"id\":\"a1\"}");
        assertEquals(0, AppHost.answer("UNLOCK_GOOGLE_ACH").get("status"));
        AppHost.call("GoogleGameHelper", "checkAchievementUnlocked", "a1");
        assertEquals("该成就已解锁a1", lastAchievementLog());
    }

    @Test
    public void anEmptyAchievementIdIsRefusedWithNoAnswer() throws Exception {
        // An empty id is refused: no answer is posted and the loaded achievement list stays empty.
        AppHost.call("JsbHelper", "request", "UNLOCK_GOOGLE_ACH", "{\"id\":\"\"}");
        assertTrue(AppHost.newScripts().isEmpty());
        assertFalse(PlayGames.getAchievementsClient(activity).load(true).getResult().get().iterator().hasNext());
    }

    @Test
    public void incrementAchievementAnswersStatus0AndUnlocksAtItsTotal() throws Exception {
        // b1 needs 5 steps. Increment 2 leaves it at 2 of 5, logged as not yet unlocked; increment
        // 3 reaches 5 and unlocks it. Both increments answer under UNLOCK_GOOGLE_ACH, not under
        // the event that asked.
        AchievementsClient.setTotalSteps("b1", 5);
        AppHost.call("JsbHelper", "request", "UNLOCK_GOOGLE_INC_ACH", "{\"id\":\"b1\",\"increment\":2}");
        assertEquals(0, AppHost.answer("UNLOCK_GOOGLE_ACH").get("status"));
        AppHost.call("GoogleGameHelper", "checkAchievementUnlocked", "b1");
        assertEquals("该成就尚未解锁b1", lastAchievementLog());
        AppHost.call("JsbHelper", "request", "UNLOCK_GOOGLE_INC_ACH", "{\"id\":\"b1\",\"increment\":3}");
        assertEquals(0, AppHost.answer("UNLOCK_GOOGLE_ACH").get("status"));
        AppHost.call("GoogleGameHelper", "checkAchievementUnlocked", "b1");
        assertEquals("该成就已解锁b1", lastAchievementLog());
    }
}
