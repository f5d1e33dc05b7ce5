/*
 * Bridges script-side requests to Google Play Games Services: it initializes the SDK, writes a
 * cloud save snapshot, unlocks or increments achievements, checks one achievement's state,
 * requests a server auth code and checks sign-in status. Each public entry point reads its input
 * from a Map or String, starts an asynchronous Play Games task against AppActivity.app and returns
 * at once. The task listeners either report to the script side through JsbHelper.callbackToTs
 * under a fixed event name or only write to the log. The PlayGames clients used here depend on
 * Init having called PlayGamesSdk.initialize first.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;

import android.util.Log;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.snapshot.Snapshot;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GoogleGameHelper {
    private static String TAG = "GMS";
    private static SnapshotsClient snapshotsClient;
    private static Snapshot snapshot;

    public static void Init() {
        PlayGamesSdk.initialize(AppActivity.app);
    }

    /**
     * Each value is read with String.valueOf, so a missing key becomes the string "null" rather
     * than null. A missing record is uploaded as those four bytes, and a missing signupTime ends
     * as 0 through the parse failure in getDaysSinceSignup. The method returns before the upload
     * finishes.
     */
    public static void SaveRecordToGoogle(Map data) {
        String time = String.valueOf(data.get("time"));
        String record = String.valueOf(data.get("record"));
        String signupTime = String.valueOf(data.get("signupTime"));
        // 打印 time、record、signupTime
        Log.d(TAG, "time: " + time);
        Log.d(TAG, "record: " + record);
        Log.d(TAG, "signupTime: " + signupTime);
        // The value returned is whole minutes since signup, not days, and it is passed on
        // unchanged as the snapshot's played-time value.
        long days = getDaysSinceSignup(signupTime);
        saveGameToGoogleCloud(record.getBytes(StandardCharsets.UTF_8), time, days);
    }

    /**
     * Returns whole minutes from the signup timestamp to now, or 0 for an empty string, a
     * non-numeric value or a timestamp in the future.
     */
    private static long getDaysSinceSignup(String signupTime) {
        if (signupTime == null || signupTime.isEmpty()) return 0L;

        try {
            // Only a string of exactly ten characters is treated as seconds; any other length,
            // such as eleven or twelve digits, is used as milliseconds. Long.parseLong throws
            // NumberFormatException for "null" or decimals, which the catch turns into 0.
            long providedTimestamp = Long.parseLong(signupTime);

            // 2. 自动识别秒或毫秒 (1577836800 是 10 位数，毫秒是 13 位数)
            // 如果数字是 10 位，认为它是秒，需要乘以 1000 转为毫秒
            long startTimeMillis = (signupTime.length() == 10) ? providedTimestamp * 1000L : providedTimestamp;

            // 3. 计算毫秒差值
            long diffInMillis = System.currentTimeMillis() - startTimeMillis;

            // A start 90,000 ms ago gives 90000 / 60000 = 1 under integer division. A stored time
            // ahead of the device clock gives a negative difference and returns 0.
            if (diffInMillis < 0) return 0L;

            // 4. 毫秒直接转为“分钟”
            // 1分钟 = 60秒 = 60 * 1000 毫秒
            return diffInMillis / 60000L;

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Fire and forget: the script side gets no callback, and outcomes are only logged. If the
     * snapshot or getSnapshotContents() is null, nothing is written and nothing is logged.
     */
    private static void saveGameToGoogleCloud(byte[] data, String time, long days) {
        // 1. 初始化客户端
        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(AppActivity.app);

        // 2. 【关键】打开或创建存档文件
        // 参数：fileName(文件名), createIfNotFound(true表示没有就新建), conflictPolicy(冲突策略)
        String filename = "animal_restaurant_google_cloud_v1"; // 存档名
        // open creates the snapshot if it is absent and, on a conflict, keeps the most recently
        // modified version.
        snapshotsClient.open(filename, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnSuccessListener(snapshotResult -> {
            Snapshot snapshot = snapshotResult.getData();
            if (snapshot != null) {
                // The record bytes are written into the snapshot's contents before the metadata is
                // built. The description carries the time string exactly as received.
                if (snapshot.getSnapshotContents()!=null){
                    // 2. 把业务数据写入 Snapshot
                    snapshot.getSnapshotContents().writeBytes(data);
                    // 3. 构造元数据
                    com.google.android.gms.games.snapshot.SnapshotMetadataChange metadataChange =
                            new com.google.android.gms.games.snapshot.SnapshotMetadataChange.Builder()
                                    .setDescription("Backup at: " + time)
                                    .setPlayedTimeMillis(days) // 这里可以放一个数字
                                    .build();

                    // 4. 提交变更并关闭 Snapshot
                    snapshotsClient.commitAndClose(snapshot, metadataChange)
                            .addOnSuccessListener(metadata -> {
                                // Neither outcome of commitAndClose reaches the script side; both
                                // are only logged.
                                Log.d("GoogleSave", "云端备份提交成功");
                            })
                            .addOnFailureListener(e -> Log.e("GoogleSave", "提交失败: " + e));
                }
            }
        }).addOnFailureListener(e -> Log.e("GoogleSave", "无法打开云存档文件: " + e.getMessage()));
    }

    /**
     * Replies arrive on UNLOCK_GOOGLE_ACH with status 0 or -1. The empty check stops only an empty
     * string: a missing id key yields "null", which goes on as the id.
     */
    public static void UnlockAchievement(Map data) {
        String id = String.valueOf(data.get("id"));
        Log.d(TAG, "id: " + id);
        if(id.isEmpty()){
            Log.e(TAG,"成就ID是空的");
            return;
        }
        unlockAchievement(id);
    }
    /**
     * Replies on the same UNLOCK_GOOGLE_ACH event as UnlockAchievement, so the script side cannot
     * tell the two apart by event name.
     */
    public static void UnlockIncrementAchievement(Map data){
        String id = String.valueOf(data.get("id"));
        // Integer.parseInt throws NumberFormatException, not caught here, when increment is
        // missing (read as "null") or is not an integer string, such as "1.5".
        Integer increment = Integer.parseInt(String.valueOf(data.get("increment")));
        Log.d(TAG, "id: " + id);
        Log.d(TAG, "increment: " + increment);
        incrementAchievement(id,increment);
    }
    /**
     * unlockImmediate completes only after the request has been answered, so the status sent
     * reflects that outcome: 0 on success, -1 on failure, with the message only in the log.
     */
    private static void unlockAchievement(String id) {
        PlayGames.getAchievementsClient(AppActivity.app).unlockImmediate(id)
                .addOnSuccessListener(result -> {
                    Log.d("Achievement", "成就解锁请求成功！");
                    HashMap<String, Object> dataMap = new HashMap();
                    dataMap.put("status", 0);
                    JsbHelper.callbackToTs("UNLOCK_GOOGLE_ACH", dataMap);
                })
                .addOnFailureListener(e -> {
                    Log.e("Achievement", "成就解锁失败: " + e.getMessage());
                    HashMap<String, Object> dataMap = new HashMap();
                    dataMap.put("status", -1);
                    JsbHelper.callbackToTs("UNLOCK_GOOGLE_ACH", dataMap);
                });
    }

    private static void incrementAchievement(String id, Integer increment) {
        PlayGames.getAchievementsClient(AppActivity.app).incrementImmediate(id, increment)
                .addOnSuccessListener(result -> {
                    // result is true when this increment completed the achievement and false when
                    // it only added progress; both cases send status 0.
                    if (result) {
                        Log.d("Achievement", "这次操作触发了成就解锁！");
                    } else {
                        Log.d("Achievement", "进度已累加。");
                    }
                    HashMap<String, Object> dataMap = new HashMap();
                    dataMap.put("status", 0);
                    JsbHelper.callbackToTs("UNLOCK_GOOGLE_ACH", dataMap);
                }).addOnFailureListener(e -> {
                    Log.e("Achievement", "由于网络或配置原因，进度更新失败: " + e.getMessage());
                    HashMap<String, Object> dataMap = new HashMap();
                    dataMap.put("status", -1);
                    JsbHelper.callbackToTs("UNLOCK_GOOGLE_ACH", dataMap);
                });
    }

    /**
     * load(true) forces a fresh list rather than cached data, which is then scanned for the id.
     * The answer is only logged; nothing goes to the script side. Name, state and type are logged
     * for each achievement visited, up to and including the match.
     */
    public static void checkAchievementUnlocked(String achievementId) {
        PlayGames.getAchievementsClient(AppActivity.app).load(true)
                .addOnSuccessListener(result -> {
                    com.google.android.gms.games.achievement.AchievementBuffer buffer = result.get();
                    boolean isUnlocked = false;

                    if (buffer != null) {
                        Iterator<Achievement> it = buffer.iterator();
                        while (it.hasNext()) {
                            Achievement achievement = it.next();
                            Log.d("Achievement", "Name: " + achievement.getName());
                            Log.d("Achievement", "State: " + achievement.getState());
                            Log.d("Achievement", "Type: " + achievement.getType());

                            // 匹配成就 ID
                            if (achievement.getAchievementId().equals(achievementId)) {
                                Log.d("Achievement", "成就状态" + achievement.getState());
                                // 如果状态等于 UNLOCKED (0)
                                if (achievement.getState() == Achievement.STATE_UNLOCKED) {
                                    isUnlocked = true;
                                }
                                // Stops at the first matching id. A match in any state other than
                                // unlocked leaves isUnlocked false.
                                break;
                            }
                        }
                        // The buffer is released once the scan ends, whether after a match or
                        // after the full list. When the buffer is null, no result is logged at
                        // all.
                        buffer.release();

                        if (isUnlocked) {
                            Log.d("Achievement", "该成就已解锁" + achievementId);
                        } else {
                            Log.d("Achievement", "该成就尚未解锁" + achievementId);
                        }
                    }
                })
                .addOnFailureListener(e -> Log.e("Achievement", "无法加载成就列表: " + e.getMessage()));
    }

    public static void GetGoogleGMSID() {
        getGoogleGMSInfo();
    }

    //获取服务端访问授权码
    private static void getGoogleGMSInfo() {
        // Asks for a one-time server auth code for the given server client id without forcing a
        // refresh token. On success the code is sent as "id" on GET_GOOGLE_GMS_ID and is also
        // logged; on failure "id" is the string "-1", so the script side tells the cases apart by
        // value.
        PlayGames.getGamesSignInClient(AppActivity.app)
                .requestServerSideAccess("YOUR_GAMES_SERVER_CLIENT_ID.apps.googleusercontent.com",false)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // 获取密文
                        String authCode = task.getResult();
                        HashMap<String, Object> dataMap = new HashMap<>();
                        dataMap.put("id", authCode);
                        JsbHelper.callbackToTs("GET_GOOGLE_GMS_ID", dataMap);
                        Log.d("GoogleAuth", "获取 AuthCode success: " + authCode);
                    } else {
                        Log.e("GoogleAuth", "获取 AuthCode 失败: " + task.getException());
                        HashMap<String, Object> dataMap = new HashMap<>();
                        dataMap.put("id", "-1");
                        JsbHelper.callbackToTs("GET_GOOGLE_GMS_ID", dataMap);
                    }
                });
    }

    public static void CheckGoogleGMSID(){
        verifyGoogleGMS();
    }

    //验证游戏服务
    private static void verifyGoogleGMS() {
        // A successful task can still carry false when the player is not signed in, and that false
        // is sent under "result" just like a failed task's false.
        PlayGames.getGamesSignInClient(AppActivity.app)
                .isAuthenticated()
                .addOnCompleteListener(task -> {
                    // Any failed task reports result false. The error code is logged only when the
                    // exception is an ApiException.
                    if (task.isSuccessful()) {
                        // 认证成功
                        boolean isSignedIn = task.getResult().isAuthenticated();
                        HashMap<String, Object> dataMap = new HashMap<>();
                        Log.d("GoogleAuth", "验证成功，登录状态: " + isSignedIn);
                        dataMap.put("result", isSignedIn);
                        JsbHelper.callbackToTs("CHECK_GOOGLE_GMS_ID", dataMap);

                    } else {
                        // 认证失败
                        Exception e = task.getException();
                        if (e instanceof com.google.android.gms.common.api.ApiException) {
                            int statusCode = ((com.google.android.gms.common.api.ApiException) e).getStatusCode();
                            Log.e("GoogleAuth", "验证失败，错误码: " + statusCode);
                        }
                        HashMap<String, Object> dataMap = new HashMap<>();
                        dataMap.put("result",false);
                        JsbHelper.callbackToTs("CHECK_GOOGLE_GMS_ID", dataMap);

                    }
                });
    }
}
