/*
 * Bridges the Facebook SDK to the script layer for login, link and photo sharing, and app event
 * logging. initFacebook, normally reached through Init, must run first. It creates the shared
 * fbLogger, callbackManager and shareDialog and registers the login and share callbacks. The login
 * and share methods only start an SDK flow; the SDK reports the outcome later through
 * callbackManager. Those callbacks use currentLoginType or currentShareType, set just before each
 * request, as the event name for JsbHelper.callbackToTs, and each map they send carries "result"
 * as success, cancel or error.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FacebookHelper {
    private static final String TAG = "FacebookHelper";
    /**
     * Event name for the login callbacks. It is set by facebookLogin or facebookLoginFri, so if
     * requests overlap, every outcome is reported under whichever name was set last.
     */
    public static String currentLoginType = "FACEBOOK_LOGIN";
    public static String currentShareType = "FACEBOOK_SHARE_LINK";
    public static AppEventsLogger fbLogger;
    public static CallbackManager callbackManager;
    public static ShareDialog shareDialog;

    public static void Init() {
        // Only Error, such as a missing SDK class, is caught here. An Exception from setup still
        // propagates to the caller.
        try {
            initFacebook();
        } catch (Error ex) {
            Log.d(TAG, "登录失败 initError " + ex);
        }
    }

    /**
     * Logs an ad impression worth revenue, in US dollars. fbLogger must already have been created
     * by initFacebook.
     */
    public static void facebookHandleAd(Double revenue) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        fbLogger.logEvent(AppEventsConstants.EVENT_NAME_AD_IMPRESSION, revenue, params);
        Log.d(TAG, "facebookHandleAd" + revenue);
    }

    public static void facebookLogin() {
        try {
            // The type is set before the login starts so that the asynchronous callbacks report
            // under FACEBOOK_LOGIN.
            currentLoginType = "FACEBOOK_LOGIN";
            LoginManager.getInstance().logInWithReadPermissions(AppActivity.app, Arrays.asList(
                    "public_profile"
            ));
        } catch (Error ex) {
            Map map = new HashMap();
            map.put("result", "error");
            JsbHelper.callbackToTs("FACEBOOK_LOGIN", map);
            Log.d(TAG, "登录失败 tryError " + ex);
        }
    }

    public static void facebookLoginFri() {
        try {
            // Also requests user_friends. The success callback then reports whether the token
            // actually granted it.
            currentLoginType = "FACEBOOK_LOGIN_FEI";
            LoginManager.getInstance().logInWithReadPermissions(AppActivity.app, Arrays.asList(
                    "public_profile",
                    "user_friends"
            ));
        } catch (Error ex) {
            Map map = new HashMap();
            map.put("result", "error");
            JsbHelper.callbackToTs("FACEBOOK_LOGIN_FEI", map);
            Log.d(TAG, "登录失败 tryError " + ex);
        }
    }

    public static void facebookShareLink(Map value) {
        currentShareType = "FACEBOOK_SHARE_LINK";
        try {
            // String.valueOf turns a missing key into the text "null" instead of failing.
            String url = String.valueOf(value.get("url"));
            String title = String.valueOf(value.get("title"));
            // If the dialog cannot show link content, an error is reported at once. Otherwise the
            // outcome comes from the share callback registered in initFacebook.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .setQuote(title)
                        .build();
                shareDialog.show(content);
            } else {
                Map map = new HashMap();
                map.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_SHARE_LINK", map);
            }
        } catch (Error ex) {
            Map map = new HashMap();
            map.put("result", "error");
            JsbHelper.callbackToTs("FACEBOOK_SHARE_LINK", map);
            Log.d(TAG, "facebookShareLink " + ex);
        }
    }

    public static void facebookSharePhoto(Map value) {
        currentShareType = "FACEBOOK_SHARE_PHOTO";
        try {
            // The path value is cast directly, so it must be a String. A missing file is reported
            // as an error before any dialog opens.
            String path = (String) value.get("path");
            String title = String.valueOf(value.get("title"));
            File imageFile = new File(path);
            if (!imageFile.exists()) {
                Log.v(TAG, "找不到截图");
                Map map = new HashMap();
                map.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_SHARE_PHOTO", map);
                return;
            }

            if (ShareDialog.canShow(SharePhotoContent.class)) {
                // The image is decoded into a bitmap and shared with title as its caption.
                Bitmap image = BitmapFactory.decodeFile(path);
                SharePhoto photo = new SharePhoto.Builder().setBitmap(image).setCaption(title).build();
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                shareDialog.show(content);
            } else {
                Map map = new HashMap();
                map.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_SHARE_PHOTO", map);
            }
        } catch (Error ex) {
            Map map = new HashMap();
            map.put("result", "error");
            JsbHelper.callbackToTs("FACEBOOK_SHARE_PHOTO", map);
            Log.d(TAG, "facebookSharePhoto " + ex);
        }
    }

    public static void initFacebook() {
        fbLogger = AppEventsLogger.newLogger(AppActivity.app);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new com.facebook.FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String token = loginResult.getAccessToken().getToken();
                String uid = loginResult.getAccessToken().getUserId();
                Set per = loginResult.getAccessToken().getPermissions();
                Map map = new HashMap();
                map.put("result", "success");
                map.put("uid", uid);
                map.put("token", token);
                // Only the friends login adds if_per_friends. It is "true" when user_friends is
                // among the token's granted permissions; a token granting only public_profile
                // gives "false".
                if (currentLoginType.equals("FACEBOOK_LOGIN_FEI")) {
                    String if_per_friends = "false";
                    Iterator iterator = per.iterator();
                    while (iterator.hasNext()) {
                        String next = (String) iterator.next();
                        Log.d(TAG, next);
                        if (next.equals("user_friends")) {
                            if_per_friends = "true";
                        }
                    }
                    map.put("if_per_friends", if_per_friends);
                }
                JsbHelper.callbackToTs(currentLoginType, map);
                Log.e(TAG, "登录成功: " + uid + " ");
            }

            @Override
            public void onCancel() {
                Map map = new HashMap();
                map.put("result", "cancel");
                // A cancelled login also carries errcode -4000 alongside the result.
                map.put("errcode", "-4000");
                JsbHelper.callbackToTs(currentLoginType, map);
                Log.d(TAG, "取消登录");
            }

            @Override
            public void onError(FacebookException error) {
                Map map = new HashMap();
                map.put("result", "error");
                JsbHelper.callbackToTs(currentLoginType, map);
                Log.d(TAG, "登录失败 " + error);
            }
        });

        // The share dialog sends its outcomes through the same callbackManager as login.
        shareDialog = new ShareDialog(AppActivity.app);
        shareDialog.registerCallback(callbackManager, new com.facebook.FacebookCallback<com.facebook.share.Sharer.Result>() {
            @Override
            public void onSuccess(com.facebook.share.Sharer.Result result) {
                Log.d(TAG, "分享成功");
                Map map = new HashMap();
                map.put("result", "success");
                JsbHelper.callbackToTs(currentShareType, map);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "分享取消");
                Map map = new HashMap();
                map.put("result", "cancel");
                JsbHelper.callbackToTs(currentShareType, map);
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "分享失败 " + error);
                Map map = new HashMap();
                map.put("result", "error");
                JsbHelper.callbackToTs(currentShareType, map);
            }
        });
    }

    public static boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // True only for a current token that has not expired; no refresh is attempted.
        return accessToken != null && !accessToken.isExpired();
    }

    public static void uniteFacebookInterFace(Map map) {
        // Logs a custom event on the UI thread, and does nothing at all while fbLogger is null.
        AppActivity.app.runOnUiThread(new Runnable() {
            public void run() {
                if (fbLogger != null) {
                    try {
                        String eName = String.valueOf(map.get("eventId"));
                        // eventId is removed from the caller's own map, so the remaining entries
                        // become the event's parameters.
                        map.remove("eventId");
                        String param = com.alibaba.fastjson.JSON.toJSONString(map);
                        Bundle params = new Bundle();
                        Map map1 = new HashMap();
                        // The map is round-tripped through fastjson to get a plain map. An empty
                        // map serialises to "{}" and skips parsing, which leaves map1 empty.
                        if (param.equals("{}")) {
                        } else {
                            map1 = com.alibaba.fastjson.JSON.parseObject(param);
                        }
                        Log.d("uniteFacebookInterFace", eName + " " + map1);
                        Iterator<String> iterator = map1.keySet().iterator();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            // Each value is cast to String, so a numeric value such as 5 throws
                            // ClassCastException. The catch below then only logs, and the event is
                            // dropped.
                            params.putString(next, (String) map1.get(next));
                        }
                        // Every event is logged with a value of 1, whatever the parameters are.
                        fbLogger.logEvent(eName, Double.valueOf(1), params);
                    } catch (Exception e) {
                        Log.d("uniteFacebookInterFace", "error " + String.valueOf(map));
                    }
                }
            }
        });
    }
}
