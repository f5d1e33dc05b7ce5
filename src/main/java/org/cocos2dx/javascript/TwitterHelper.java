/*
 * Wraps Twitter SDK login and sharing and reports each outcome to the script side through
 * JsbHelper.callbackToTs, under TWITTER_LOGIN or TWITTER_SHARE. init must run before login; a
 * successful authorize then leads to getUserInfo, which fetches the account's id, name and profile
 * image. The activity has to pass its results to handleLoginResult so the auth client can finish,
 * and to handleShareResult, which matches the request code used when a share is launched. Sharing
 * prefers the installed app's composer activity and falls back to the web tweet intent.
 */
package org.cocos2dx.javascript;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.internal.network.UrlUtils;
import com.twitter.sdk.android.core.models.User;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TwitterHelper {
    /**
     * Static so handleLoginResult can hand activity results to the same client that started
     * authorize; null until login runs.
     */
    public static TwitterAuthClient mTwitterAuthClient;

    /**
     * Request code for both share launches; handleShareResult reacts only to this value.
     */
    public static int TWITTER_SHARE_CODE = 8888888;

    static void init(){
        TwitterAuthConfig authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        TwitterConfig config = new TwitterConfig.Builder(AppActivity.app)
            .logger(new DefaultLogger(Log.INFO))
            .twitterAuthConfig(authConfig)
            .build();
        Twitter.initialize(config);
    }

    public static void login(){
        // A new client per login replaces any earlier one, so only the latest authorize receives
        // activity results.
        mTwitterAuthClient = new TwitterAuthClient();
        mTwitterAuthClient.authorize(AppActivity.app, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Login success is sent only after the profile request in getUserInfo completes,
                // not from here.
                getUserInfo();
            }

            @Override
            public void failure(TwitterException exception) {
                Map<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("result", "fail");
                hashMap.put("errorCode", -1);
                // Concatenating with "" uses the exception's toString, so a null message still
                // gives text.
                hashMap.put("message",exception + "");

                JsbHelper.callbackToTs("TWITTER_LOGIN", hashMap);
                exception.printStackTrace();
            }
        });
    }

    private static void share(Uri localUri, String title, String url) {
        // The wildcard type lets one intent carry text plus an optional file; the text is title
        // and url joined with no separator, e.g. title "Hi " and url "abc" give "Hi abc".
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("*/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + url);

        if (localUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, localUri);
        }

        PackageManager pm = AppActivity.app.getPackageManager();
        // Lists activities that accept a plain send intent; the loop takes the one whose class is
        // the Twitter composer, so other share targets are ignored.
        List<ResolveInfo> resolvedIntentActivities = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean resolved = false;
        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
            if ("com.twitter.composer.ComposerActivity".equals(resolvedIntentInfo.activityInfo.name)) {
                ComponentName componentName = new ComponentName(resolvedIntentInfo.activityInfo.packageName, resolvedIntentInfo.activityInfo.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.setComponent(componentName);
                // Launched for a result so handleShareResult can report back through
                // TWITTER_SHARE_CODE.
                AppActivity.app.startActivityForResult(shareIntent, TWITTER_SHARE_CODE);

                resolved = true;
                break;
            }
        }

        // No Twitter app installed: fall back to the web intent
        if (!resolved) {
            // Both parts are URL-encoded so spaces or ampersands in the title do not break the
            // query; any local image is left out on this path.
            String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
                    UrlUtils.urlEncode(title), UrlUtils.urlEncode(url));
            Uri uri = Uri.parse(tweetUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW,  uri);
            AppActivity.app.startActivityForResult(intent, TWITTER_SHARE_CODE);
        }
    }

    public static void shareToTwitter(Map json) {
        try {
            // A missing title or url becomes the text "null"; a missing image becomes "", so
            // nothing is attached.
            String title = String.valueOf(json.get("title"));
            String urlImg = Objects.toString(json.get("imgUrl"), "");
            String url = String.valueOf(json.get("url"));
            Uri localImgUri = null;
            // Only a non-empty value without "http" is treated as a local file path; a remote
            // image address is skipped and only text is shared.
            if (!urlImg.isEmpty() && !urlImg.contains("http")) {
                File cacheFileDir = new File(urlImg);
                // From Android N a file Uri cannot be passed to another app, so a content Uri from
                // the app's FileProvider with authority "<package>.provider" is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String context = AppActivity.app.getApplicationContext().getPackageName();
                    localImgUri = FileProvider.getUriForFile(AppActivity.app, context + ".provider", cacheFileDir);
                }else{
                    localImgUri = Uri.fromFile(cacheFileDir);
                }
            }
            share(localImgUri, title, url);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String,Object> hashMap = new HashMap<String, Object>();
            hashMap.put("result",false);
            JsbHelper.callbackToTs("TWITTER_SHARE",hashMap);
        }
    }

    public static void getUserInfo() {
        // Arguments are includeEntities false, skipStatus true, includeEmail false, which keeps
        // the profile response small and leaves out the email.
        TwitterCore.getInstance().getApiClient().getAccountService()
                .verifyCredentials(false, true, false)
                .enqueue(new Callback<User>() {
                    @Override
                    public void failure(TwitterException exception) {
                        Map<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("result", "fail");
                        hashMap.put("errorCode", -1);
                        hashMap.put("message",exception + "");

                        JsbHelper.callbackToTs("TWITTER_LOGIN", hashMap);
                    }

                    @Override
                    public void success(Result<User> userResult) {
                        // Checks the HTTP status again; an unsuccessful response is reported with
                        // errorCode -1 and the response message.
                        if (userResult.response.isSuccessful()) {
                            User userInfo = userResult.data;
                            Map<String, Object> hashMap = new HashMap<String, Object>();
                            hashMap.put("userId", userInfo.idStr);
                            hashMap.put("photoUrl", userInfo.profileImageUrl);
                            hashMap.put("nickName", userInfo.name);
                            hashMap.put("result", "success");
                            JsbHelper.callbackToTs("TWITTER_LOGIN", hashMap);

                        }else{
                            Map<String, Object> hashMap = new HashMap<String, Object>();
                            hashMap.put("result", "fail");
                            hashMap.put("errorCode", -1);
                            hashMap.put("message", userResult.response.message() + "");
                            JsbHelper.callbackToTs("TWITTER_LOGIN", hashMap);
                        }
                    }
                });
    }

    public static void handleShareResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so success is reported whatever resultCode holds.
        if (requestCode == TWITTER_SHARE_CODE) {
            Map<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("result", "success");
            JsbHelper.callbackToTs("TWITTER_SHARE", hashMap);
        }
    }

    public static void handleLoginResult(int requestCode, int resultCode, Intent data) {
        // Called for every activity result; it does nothing until login has created a client.
        if (mTwitterAuthClient != null) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
