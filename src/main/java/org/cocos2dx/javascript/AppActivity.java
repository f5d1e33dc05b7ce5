/*
 * Hosts a Cocos2d-x game and bridges its JavaScript layer to Android services: ad and offer-wall
 * SDKs, analytics, LINE login and sharing, the native share sheet, the clipboard and device info.
 * JS calls the public static methods, which reach the live activity through the static app field
 * set in onCreate. Results go back as AdSDKPlatformManager or tapjoyManager call strings, which
 * Cocos2dxJavascriptJavaBridge evaluates on the GL thread. Lifecycle callbacks are forwarded to
 * SDKWrapper, the AppLovin banner helper and Tapjoy, and onActivityResult hands results to the
 * Facebook, Google and LINE handlers. SDK setup runs only when the activity is the task root, and
 * the Tapjoy placements exist only after initAdAndTapjoy's connect succeeds.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.content.FileProvider;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.Tapjoy;

import com.linecorp.linesdk.Scope;

import com.linecorp.linesdk.api.LineApiClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
    /**
     * Fixed channel name that getChannel returns to JS.
     */
    public static final String channelType = "official";
    /**
     * Set to the activity in onCreate and used by copyToClipboard to reach the clipboard service.
     */
    private static Context sContext;
    /**
     * Static handle to the current activity. Every static bridge method dereferences it, so none
     * of them may run before onCreate has assigned it, and each newly created instance replaces
     * it.
     */
    public static AppActivity app;
    private static final String TapjoySDKKEY = "YOUR_TAPJOY_SDK_KEY";
    /**
     * Placement names passed to Tapjoy.getPlacement. The listener in onConnectSuccess compares
     * against the same literal strings to map them to money, plate and diamond, so both places
     * must change together.
     */
    private static final String MoneyOfferWall = "offerwall";
    private static final String PlateOfferWall = "offerwallPlate";
    private static final String DiamondOfferWall = "offerwallDiamond";
    /**
     * Stays null until Tapjoy connects and onConnectSuccess creates it; loadTapjoyPlace and
     * showTapjoyPlace rely on that having happened.
     */
    private TJPlacement TapjoyMoneyPlacement;
    private TJPlacement TapjoyPlatePlacement;
    private TJPlacement TapjoyDiamondPlacement;

    private boolean isReward = false;
    private int activityCount = 0;
    private boolean isForeground = false;
    /**
     * Set by the first jsTogetIntent call so that path forwards the launch intent to JS at most
     * once; onNewIntent does not consult it.
     */
    private boolean jsTogetIntentUse = false;

    /**
     * Assigned only in the task-root branch of onCreate and null on other instances;
     * firebaseHandleAd checks for that, and googleAnalyticsEvent's catch absorbs it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private ConsentInformation consentInformation;

    private String Tag = "firebase_message";
    /**
     * FCM token written asynchronously by getDeviceToken. Reads made before the fetch completes,
     * or after a failed fetch, see the empty string.
     */
    public static String deviceToken = "";

    public boolean earned = false;

    /**af key*/
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    //---------line-----------
    private static LineApiClient lineApiClient;
    private static final String CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";
    /**
     * Sends url as plain text straight to LINE's chat-selection activity by explicit component,
     * with title as EXTRA_TITLE. The intent is wrapped in a chooser with an empty heading and
     * started through safedkStartActivity; no result is reported to JS.
     */
    public static void InviteLinkToLine(String url, String title){
        ComponentName cn = new ComponentName("jp.naver.line.android","jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
        Intent shareIntent = new Intent();
        //设置分享行为
        shareIntent.setAction(Intent.ACTION_SEND);
        //设置分享内容的类型
        shareIntent.setType("text/plain");
        //添加分享内容
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.setComponent(cn);
        //创建分享的Dialog
        shareIntent = Intent.createChooser(shareIntent, "");
        safedkStartActivity(AppActivity.app, shareIntent);
    }
    /**
     * Reports LINE results to JS. Type 1 calls AdSDKPlatformManager.SDKLineLoginCallback, type 2
     * calls SDKLineShareCallback, and any other type does nothing.
     */
    public static void LineCallTOjs(int type,String status,String id,String token){
        if(type == 1){

            String str = "";
            // A success status sends status, user id and token, e.g. ("success","U1","t1"); every
            // other status, such as "cancel" or "noApp", sends the status alone.
            if(status=="success"){
                str = "AdSDKPlatformManager." + "SDKLineLoginCallback" + "(\"" + status + "\",\""+id+"\",\""+token+"\")";
                Log.i("lineLogin",""+str);
            }else{
                str = "AdSDKPlatformManager." + "SDKLineLoginCallback" + "(\"" + status + "\")";
                Log.i("lineLogin",""+str);
            }
            final String a = str;
            // Each JS callback in this class is posted with runOnGLThread because the JS engine
            // runs on the GL thread, while callers may be on the UI thread or on SDK callback
            // threads.
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                }
            });


        }
        else if(type == 2){
            final String a = "AdSDKPlatformManager." + "SDKLineShareCallback" + "(\"" + status + "\")";

            Log.i("lineShare",""+a);
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                }
            });

        }


    }

    /**
     * Request code for the LINE login intent; onActivityResult treats only this code as a LINE
     * result.
     */
    private static final int REQUEST_CODE = 100101;
    /**
     * Starts LINE login with the PROFILE scope when the LINE app is installed, and the outcome
     * arrives later in onActivityResult. Without the app, JS immediately gets "noApp", and any
     * exception while building or starting the intent sends "failed".
     */
    public static void lineLogin(){
        try {
            if (AppActivity.app.checkApkExist(AppActivity.app, "jp.naver.line.android")) {
                Intent loginIntent = com.linecorp.linesdk.auth.LineLoginApi.getLoginIntent(AppActivity.app, CHANNEL_ID, new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build());
                AppActivity.app.safedkStartActivityForResult(AppActivity.app, loginIntent, REQUEST_CODE);
            }
            else{
                LineCallTOjs(1, "noApp", "", "");
            }


        }
        catch (Exception e){
            LineCallTOjs(1, "failed", "", "");
        }
    }
    /**
     * Returns the runtime class as text. The primitive float in af_payInfo is boxed, so that call
     * yields "class java.lang.Float"; a null argument throws.
     */
    public static String getType(Object obj){
        return obj.getClass().toString();
    }

    /**AF INTERFACE*/
    public static void af_retention(String day){
        // Logs an AppsFlyer retention event on the UI thread with no event values. Only "1" and
        // "3" map to an event and any other day is ignored; a null day throws inside the try and
        // is only logged.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    if(day.equals("1")){
                        AppsFlyerLib.getInstance().logEvent(app.getApplicationContext(), "retention_day_1", eventValue);
                    }
                    else if(day.equals("3")){
                        AppsFlyerLib.getInstance().logEvent(app.getApplicationContext(), "retention_day_3", eventValue);
                    }
                } catch (Exception te) {
                    Log.d("afsEvent", "error af_retention");
                }
            }
        });
    }
    public static void af_mission(String id){
        // Same pattern as af_retention: "1" logs "daily mission_1", "3" logs "daily mission_3",
        // and any other id sends nothing.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    if(id.equals("1")){
                        AppsFlyerLib.getInstance().logEvent(app.getApplicationContext(), "daily mission_1", eventValue);
                    }
                    else if(id.equals("3")){
                        AppsFlyerLib.getInstance().logEvent(app.getApplicationContext(), "daily mission_3", eventValue);

                    }
                } catch (Exception te) {
                    Log.d("afsEvent", "error af_mission");
                }
            }
        });
    }
    /**
     * Logs af_purchase with the revenue, a fixed USD currency and the order id. amount must parse
     * as a float: "4.99" becomes 4.99f as af_revenue, while "abc" throws NumberFormatException,
     * which the catch logs, and no event is sent.
     */
    public static void af_payInfo(String amount,String id){
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    float id_amount = Float.parseFloat(amount);
                    System.out.println(id_amount);
                    System.out.println(getType(id_amount));
                    eventValue.put("af_revenue", id_amount);
                    eventValue.put("af_currency", "USD");
                    eventValue.put("order_id", id);
                    AppsFlyerLib.getInstance().logEvent(app.getApplicationContext(), "af_purchase", eventValue);
                } catch (Exception te) {
                    Log.d("afsEvent", "error af_payInfo");
                }
            }
        });
    }
    /**
     * Logs an AppsFlyer event named by data. info is JSON object text parsed with fastjson, whose
     * JSONObject is itself a Map; the literal "{}" skips parsing and sends an empty map. Malformed
     * JSON is caught and logged, and the event is dropped.
     */
    public static void uniteAfInterFace(String data,String info){
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    if(!info.equals("{}")){
                        eventValue = com.alibaba.fastjson.JSON.parseObject(info);
                    }

                    Log.d("uniteAfInterFace",""+eventValue);
                    AppsFlyerLib.getInstance().logEvent(app.getApplicationContext(), data, eventValue);

                } catch (Exception te) {
                    Log.d("uniteAfInterFace", "error ");
                }
            }
        });
    }
    /**FIREBASE INTERFACE*/
    public static void firebaseHandleAd(Bundle adValue){
        // Logs the bundle as ad_impression_new on the caller's thread. Nothing is logged when this
        // instance never set up analytics because it was not the task root.
        if(app.mFirebaseAnalytics != null ){
            app.mFirebaseAnalytics.logEvent("ad_impression_new", adValue);
        }
    }
    /**
     * Logs a Firebase event named event with an empty parameter bundle on the UI thread. A null
     * analytics instance throws inside the try and is only logged.
     */
    public static void googleAnalyticsEvent(String event){
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    Log.d("googleAnalyticsEvent",""+ event);
                    Bundle bundle = new Bundle();
                    app.mFirebaseAnalytics.logEvent(event, bundle);

                } catch (Exception te) {
                    Log.d("googleAnalyticsEvent", "error ");
                }

            }

        });

    }

    //------end------
    public static boolean getBannerHidden(){
        // Passes the banner helper's hidden flag through to JS.
        return AppLovinBannerHelper.isBannerHidden();
    }
    public static void handleInviteIntent(){
        Intent intent = app.getIntent();
        if(intent != null){
            final Uri data = intent.getData();
            if(data != null){
                String scheme = data.getScheme();
                String host = data.getHost();
                String path = data.getPath();
                String text = data.getQuery();
                String info = data.getQueryParameter("info");
                if(!scheme.equals("twrestaurantdh") || info == null || !host.equals("invite")){
                    Log.d("jijiji","whywhy "+host+" "+scheme);
                }else{
                    // the link parameter goes into a JS string literal, so escape it
                    final String safeInfo = info.replace("\\", "\\\\").replace("\"", "\\\"");
                    app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            final String a = "AdSDKPlatformManager." + "AppInviteInfoCallback" + "(\"" + safeInfo + "\")";
                            org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                        }
                    });
                }
            }
        }
    }
    /**
     * Lets JS pull the launch intent once it can receive the callback. The flag turns repeated
     * calls into no-ops, while later links still reach JS through onNewIntent.
     */
    public static void jsTogetIntent(){
        Log.d("jsTogetIntent","jsTogetIntent");
        if(!app.jsTogetIntentUse){
            handleInviteIntent();
        }
        app.jsTogetIntentUse = true;
    }
    /**
     * Routes an ad status code to the matching AdSDKPlatformManager function: "banner" to
     * SDKBannerAd(code), "interstitial" to SDKInterstitialAd(code) and "reward" to
     * SDKRewardVideoAd(code). Any other type, such as the "SDKAndroidBack" passed from onKeyDown,
     * calls SDKAndroidBack() and drops code.
     */
    public static void callToJs(String type, int code){
        if(type.equals("banner")){
            final String a = "AdSDKPlatformManager." + "SDKBannerAd" + "(" + code + ")";
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                }
            });

        }else if(type.equals("interstitial")){

            final String a = "AdSDKPlatformManager." + "SDKInterstitialAd" + "(" + code + ")";
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                }
            });

        }else if(type.equals("reward")){
            final String a = "AdSDKPlatformManager." + "SDKRewardVideoAd" + "(" + code + ")";
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                }
            });
        }else{
            final String a = "AdSDKPlatformManager." + "SDKAndroidBack" + "()";
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                }
            });
        }
    }

    /**
     * Logs a readable reason for an ad error code. Codes 0, 1, 2, 3, 5 and 9 each return -3; any
     * other code, e.g. 4, is logged as unknown and returns -1.
     */
    public static int LogError(int nErrorCode){
        if( nErrorCode == 1 ){
            Log.e("error原因","1 广告请求无效；例如，广告单元 ID 不正确");
            return -3;
        }else if( nErrorCode == 0 ){
            Log.e("error原因","0 内部出现问题；例如，收到广告服务器的无效响应");
            return -3;
        }else if( nErrorCode == 2 ){
            Log.e("error原因","2 由于网络连接问题，广告请求失败");
            return -3;
        }else if( nErrorCode == 3 ){
            Log.e("error原因","3  广告请求成功，但由于缺少广告资源，未返回广告");
            return -3;
        }else if( nErrorCode == 5 ){
            Log.e("error原因","5 请求频繁");
            return -3;
        }else if( nErrorCode == 9 ){
            Log.e("error原因","9 暂时没有广告");
            return -3;
        }
        Log.e("error原因",nErrorCode+" 未知原因");
        return -1;
    }
    /**
     * Returns nothing itself; GetDeviceId answers asynchronously through SDKDeviceInfoCallback.
     */
    public static void getDeviceInfo(){
        app.GetDeviceId();
    }
    /**
     * Uses the first configured locale on API 24 and later, and the default locale before that.
     * The country is appended after the locale's own text: zh_TW gives "zh_TW_TW", and a locale
     * with no country such as en gives "en_".
     */
    public static String getSysLanguage(){
        Locale locale = Locale.getDefault();
        Log.d("language",Build.VERSION.SDK_INT+" "+Build.VERSION_CODES.N);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            locale = app.getResources().getConfiguration().getLocales().get(0);
        }

        String language = locale.toString()+"_"+locale.getCountry();
        Log.v("language", language+" "+locale.getLanguage());
        Log.v("country", locale.getDisplayCountry());
        return language;
    }

    /**
     * Gives JS the network state as a code string: "2" for Wi-Fi or Ethernet, "1" for cellular and
     * "0" for anything else.
     */
    public static String getNetWorkType(){
        return netConnectedType(app);
    }
    /**
     * Reads the active network from ConnectivityManager. No manager, no active network, a
     * disconnected network or an exception all give "0". A connected network of another type, such
     * as Bluetooth or VPN, falls out of the if chain to the final "0" as well.
     */
    public static String netConnectedType(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
                if( activeNetwork != null ){
                    int type = activeNetwork.getType();
                    if( activeNetwork.isConnected() == true ){
                        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                            return "2"; //wifi
                        }else if (type == ConnectivityManager.TYPE_MOBILE) {
                            return "1";//流量-蜂窝数据
                        }
                    }else{
                        return "0"; //没网
                    }
                }else{
                    return "0"; //没网
                }


            } else{
                return "0"; //没网
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return "0"; //没网
    }

    /**
     * Replaces the primary clip with text under the label "text". The copy is posted to the UI
     * thread, so this returns before it happens.
     */
    public static void copyToClipboard(final String text) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) sContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", text);
                cm.setPrimaryClip(mClipData);
            }
        });
    }
    /**
     * Opens the system share chooser for either an image or text. With imagePath, only its file
     * name is kept and looked up in the app's internal files directory, so "/sdcard/x/shot.png"
     * shares filesDir/shot.png, and the content URI is built even when that file is missing.
     * Without an image, title is used as EXTRA_TITLE and also placed on its own line before the
     * text.
     */
    public static void androidNativeShare(final String text, final String title, String imagePath){
        Intent shareIntent = new Intent();
        //设置分享行为
        shareIntent.setAction(Intent.ACTION_SEND);
        if(imagePath != null){
            String imagename = new File(imagePath).getName();
            Log.d("androidNativeShare","fileName: " + imagename + " : " +imagePath);
            File file = new File(app.getFilesDir(), imagename);
            // The authority is the package name plus ".fileprovider". FileProvider throws unless a
            // provider with that authority is declared and its paths cover the files directory.
            Uri imageUri = FileProvider.getUriForFile(app, app.getPackageName()+".fileprovider", file);
            if(!file.exists()){
                Log.d("sharenative", "不存在 "+ app.getFilesDir());
            }
            Log.d("sharenative", imageUri.toString());
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM,imageUri);
        }else{
            //添加分享内容
            shareIntent.putExtra(Intent.EXTRA_TITLE, title);
            //设置分享内容的类型
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, title+"\n"+text);
        }
        //创建分享的Dialog
        Intent chooserIntent = Intent.createChooser(shareIntent, title);
        // Availability is checked on the plain share intent. JS is told "success" as soon as the
        // chooser starts, not when the user finishes sharing, and "fail" when no app accepts the
        // intent.
        if (shareIntent.resolveActivity(app.getPackageManager()) != null) {
            app.safedkStartActivity(AppActivity.app, chooserIntent);
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    final String a = "AdSDKPlatformManager." + "SDKNativeShareCallback" + "(\"" + "success" + "\")";
                    Log.v("jsb", "native热启动");
                    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                }
            });
        } else {
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    final String a = "AdSDKPlatformManager." + "SDKNativeShareCallback" + "(\"" + "fail" + "\")";
                    Log.v("jsb", "native热启动");
                    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                }
            });
        }
    }

    /**
     * Copies the image into a new gallery PNG through saveImageToGallery, then offers it with text
     * only to apps whose package name contains "line". If no app matches, it returns without any
     * JS callback; otherwise JS gets a share success once the chooser starts.
     */
    public static void shareImageToLine(String imagePath,String text){
        /**分享一张图*/
        Intent it = new Intent(Intent.ACTION_SEND);
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        String path = saveImageToGallery(bmp);
        // The bitmap is needed only for the save, so its pixel memory is released right after.
        bmp.recycle();
        Uri screenshotUri = FileProvider.getUriForFile(app, app.getPackageName()+".fileprovider", new File(path));
        it.setType("image/jpeg");
        List<ResolveInfo> resInfo = AppActivity.app.getPackageManager().queryIntentActivities(it, 0);
        if (!resInfo.isEmpty()){
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                ActivityInfo activityInfo = info.activityInfo;
                String packageName = activityInfo.packageName;
                if(packageName.contains("line")){
                    Intent targeted = new Intent(Intent.ACTION_SEND);
                    targeted.setType("image/jpeg"); // put here your mime type
                    targeted.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    // Grants the receiving app read access to the content URI; without it the
                    // target cannot open the file.
                    targeted.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    targeted.putExtra(Intent.EXTRA_TEXT, text);
                    targeted.setPackage(activityInfo.packageName);
                    targetShareIntents.add(targeted);
                }
            }
            if (targetShareIntents.isEmpty()) return;
            // remove(0) makes the first target the chooser's base intent, and the remaining
            // targets go in EXTRA_INITIAL_INTENTS so none is offered twice.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), text);

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
            AppActivity.app.safedkStartActivity(AppActivity.app, chooserIntent);
            LineCallTOjs(2, "success", "", "");
        }
    }

    /**
     * Shares "title: str" as plain text, e.g. title "Join" and str "abc" give "Join: abc". It uses
     * the same package-name filter and chooser layout as shareImageToLine, with title as the
     * chooser heading and no callback when nothing matches.
     */
    public static void shareLinkToLine(String str,String title){
        String link = title +": "+str;
        Log.d("shareLinkToLine",""+link);
        //Creating the instance of the Intent
        Intent oIntent = new Intent(android.content.Intent.ACTION_SEND);
        //Fill it with Data
        oIntent.setType("text/plain");
        List<ResolveInfo> resInfo = AppActivity.app.getPackageManager().queryIntentActivities(oIntent, 0);
        if (!resInfo.isEmpty()){
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            for (ResolveInfo info : resInfo) {
                ActivityInfo activityInfo = info.activityInfo;
                String packageName = activityInfo.packageName;
                if(packageName.contains("line")){
                    Intent targeted = new Intent(Intent.ACTION_SEND);
                    targeted.setType("text/plain"); // put here your mime type
                    targeted.putExtra(Intent.EXTRA_TEXT, link);
                    targeted.setPackage(activityInfo.packageName);
                    targetShareIntents.add(targeted);

                }


            }
            if (targetShareIntents.isEmpty()) return;
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), title);


            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
            AppActivity.app.safedkStartActivity(AppActivity.app, chooserIntent);
            LineCallTOjs(2, "success", "", "");

        }

    }
    /**
     * Initialises the AppLovin helper and starts an asynchronous Tapjoy connect with no extra
     * flags. Only a successful connect calls onConnectSuccess; failures and warnings are just
     * logged, so the placements stay null.
     */
    public static void initAdAndTapjoy(){
        AppLovinHelper.init();
        //-----------TapjoySDK------------
        Hashtable<String, Object> flags = new Hashtable<>();
        Tapjoy.connect(AppActivity.app.getApplicationContext(), TapjoySDKKEY, flags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                //success
                AppActivity.app.onConnectSuccess();
            }
            @Override
            public void onConnectFailure(int nErrorCode, String connectFailure) {
                //failure
                Log.e("TapjoyLog","connect fail " + connectFailure + " code:" + nErrorCode);

            }

            @Override
            public void onConnectWarning(int nErrorCode, String connectWarning) {
                Log.e("TapjoyLog","connect warn " + connectWarning + " code:" + nErrorCode);
            }
        });
    }

    /**
     * Registers the activity with Tapjoy and creates the three offer-wall placements. All three
     * share one listener, which turns placement names into the JS names money, plate and diamond
     * and passes unknown names through unchanged.
     */
    public void onConnectSuccess() {
        Log.d("AnimalTapjoyLog","connect success");
        Tapjoy.setActivity(AppActivity.app);

        TJPlacementListener oListener = new TJPlacementListener() {



            // A successful request with no available content is reported as a load failure, "-1".
            // When content is available nothing is sent here, and readiness is reported from
            // onContentReady.
            @Override
            public void onRequestSuccess(TJPlacement placement) {
                Log.d("AnimalTapjoyLog",placement.isContentReady() + "服务器返回成功 " + placement.getName());
                if(placement.isContentAvailable()){
                    //有内容
                }else{
                    //没内容
                    String name = placement.getName();
                    if(name.equals("offerwall")){
                        TapjoyCallToJs("load","money", "-1");
                    }else if(name.equals("offerwallPlate")){
                        TapjoyCallToJs("load","plate", "-1");
                    }else if(name.equals("offerwallDiamond")){
                        TapjoyCallToJs("load","diamond", "-1");
                    }else{
                        Log.e("AnimalTapjoyLog","onContentReady unknow " + name);
                        TapjoyCallToJs("load",name, "-1");
                    }
                }
            }

            // Any request error reports "-1" for the placement.
            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {
                String name = placement.getName();
                Log.d("AnimalTapjoyLog","服务器返回失败 " + name + " " + error);
                if(name.equals("offerwall")){
                    TapjoyCallToJs("load","money", "-1");
                }else if(name.equals("offerwallPlate")){
                    TapjoyCallToJs("load","plate", "-1");
                }else if(name.equals("offerwallDiamond")){
                    TapjoyCallToJs("load","diamond", "-1");
                }else{
                    Log.d("AnimalTapjoyLog","onContentReady unknow " + name);
                    TapjoyCallToJs("load",name, "-1");
                }
            }

            // Ready content reports "0" through loadPlacementEnd; e.g. offerwallPlate gives
            // loadPlacementEnd("0","plate").
            @Override
            public void onContentReady(TJPlacement placement) {
                String name = placement.getName();
                Log.d("AnimalTapjoyLog","内容已经准备好 " + name);
                if(name.equals("offerwall")){
                    TapjoyCallToJs("load","money", "0");
                }else if(name.equals("offerwallPlate")){
                    TapjoyCallToJs("load","plate", "0");
                }else if(name.equals("offerwallDiamond")){
                    TapjoyCallToJs("load","diamond", "0");
                }else{
                    Log.d("AnimalTapjoyLog","onContentReady unknow " + name);
                    TapjoyCallToJs("load",name, "0");
                }
            }

            @Override
            public void onContentShow(TJPlacement placement) {
                // Called when Tapjoy will be shown

                Log.d("AnimalTapjoyLog","onContentShow");
            }


            // Closing the offer wall reports showPlacementEnd("0", name). This is the only show
            // result JS gets after showContent has run.
            @Override
            public void onContentDismiss(TJPlacement placement) {
                // Called when Tapjoy will be dismissed

                String name = placement.getName();
                Log.d("AnimalTapjoyLog","积分墙关闭 " + name);
                if(name.equals("offerwall")){
                    TapjoyCallToJs("show","money", "0");
                }else if(name.equals("offerwallPlate")){
                    TapjoyCallToJs("show","plate", "0");
                }else if(name.equals("offerwallDiamond")){
                    TapjoyCallToJs("show","diamond", "0");
                }else{
                    Log.e("AnimalTapjoyLog","onContentReady unknow " + name);
                    TapjoyCallToJs("show",name, "0");
                }
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                // 课忽略
            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                // 课忽略
            }

            @Override
            public void onClick(TJPlacement placement) {
                Log.e("AnimalTapjoyLog","onClick");
            }

        };

        app.TapjoyMoneyPlacement = Tapjoy.getPlacement(MoneyOfferWall , oListener);
        app.TapjoyPlatePlacement = Tapjoy.getPlacement(PlateOfferWall, oListener);
        app.TapjoyDiamondPlacement = Tapjoy.getPlacement(DiamondOfferWall, oListener);



    }
    /**
     * The static handles are set before the task-root check so bridge methods work on every
     * instance. SDK setup, analytics, the FCM token fetch and the consent flow run only when this
     * activity is the root of its task, and onDestroy applies the same check before teardown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        app = this;
        sContext = this;
        lineApiClient = new LineApiClientBuilder(getApplicationContext(), CHANNEL_ID).build();
        if (!isTaskRoot()) return;
        SDKWrapper.getInstance().init(this);

        // AppsFlyer has to be initialised with the key before start begins tracking.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, null, AppActivity.app);
        AppsFlyerLib.getInstance().start(AppActivity.app);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        FacebookHelper.Init();
        JsbHelper.init(this);

        getDeviceToken();
        //显示同意框
        showUMPConsent();

    }

    /**
     * Builds the GL surface with RGB 5-6-5 colour, no alpha, a 16-bit depth buffer and an 8-bit
     * stencil buffer, and registers it with SDKWrapper before returning it to the engine.
     */
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SDKWrapper sees the new configuration before the base class handles it.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the AppsFlyer device id, or "" if the call throws.
     */
    public static String getAppsflyerId(){
        try {
            return AppsFlyerLib.getInstance().getAppsFlyerUID(AppActivity.app);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns the Settings.Secure ANDROID_ID; an exception, a null value or an empty value all
     * give "".
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (androidId == null || androidId.length() == 0) {
            return "";
        }
        return androidId;
    }


    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Runs on AsyncTask's background executor because the advertising-id lookup blocks and throws
     * when called on the main thread. Any lookup failure leaves adInfo null, and the second try
     * turns that into an empty id. JS then receives SDKDeviceInfoCallback(adId, androidId, model,
     * osVersion, model, appsflyerId) on the GL thread, with the model sent in both the third and
     * fifth positions.
     */
    public void GetDeviceId() {
        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                AdvertisingIdClient.Info adInfo = null;
                try
                {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppActivity.this.getApplicationContext());
                }
                catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e)
                {
                    e.printStackTrace();
                }
                catch (com.google.android.gms.common.GooglePlayServicesRepairableException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                String id = "";
                try {
                    id = adInfo.getId();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                String androidId = getAndroidId(AppActivity.app);
                String deviceModel = getDeviceModel();

                final String a = "AdSDKPlatformManager." + "SDKDeviceInfoCallback" + "(\"" + id + "\", \""+androidId+"\", \""+deviceModel+"\", \""+getDeviceVersion()+"\", \""+deviceModel+"\", \""+getAppsflyerId()+"\")";
                app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                    }
                });
            }
        });
    }

    /**
     * Returns Build.MODEL, or "" if reading it throws.
     */
    public static String getDeviceModel(){
        try {
            return android.os.Build.MODEL;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Returns the OS release string from Build.VERSION.RELEASE, or "" if reading it throws.
     */
    public static String getDeviceVersion(){
        try {
            return android.os.Build.VERSION.RELEASE;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public static String getChannel(){
        return channelType;
    }


    /**
     * Reports whether packageName is known to the package manager. The lookup throws for an
     * unknown package, which maps to false, and null returns false without a lookup.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null)
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getDeviceTokenForJS(){
        return deviceToken;
    }
    /**
     * Requests the FCM registration token asynchronously and stores it in deviceToken on success.
     * A failure is logged and leaves the previous value in place.
     */
    public void getDeviceToken(){

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w(Tag, "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                deviceToken = token;
                Log.d(Tag, token);
            }
        });
    }

    /**
     * Writes bmp as a PNG named by the current time in milliseconds under the app's external
     * Pictures/restaurant directory. It then inserts a copy into MediaStore and asks the media
     * scanner to index the file, and returns the directory path joined with the file name.
     */
    public static String saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        String fileName = System.currentTimeMillis()+".png";
        String dirName = AppActivity.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/restaurant";
        File dir = new File(dirName);
        File file = null;
        // mkdir returns false when the directory already exists, so isDirectory accepts that case;
        // if neither holds, file stays null.
        if(dir.mkdir() || dir.isDirectory()){
            file = new File(dir, fileName);

        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value of 100.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(AppActivity.app.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 通知图库更新
        MediaScannerConnection.scanFile(AppActivity.app, new String[] { file.getAbsolutePath() }, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // Once the scan finishes, the returned content URI is broadcast with the
                        // scan action as a further refresh request.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        AppActivity.app.sendBroadcast(mediaScanIntent);
                    }
                });
        return dirName+"/"+fileName;
    }

    /**
     * The back key is consumed here and handed to JS through callToJs, which maps the unrecognised
     * type to SDKAndroidBack(). A down and up touch pair is then fed to the renderer on the GL
     * thread. Returning true keeps the base class from handling the key, and every other key goes
     * to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            callToJs("SDKAndroidBack", 0);

            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AppActivity.this.renderer2dx.handleActionDown(10000, 0.001f, 0.001f);

                    AppActivity.this.renderer2dx.handleActionUp(10000, 0.001f, 0.001f);
                }
            });

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Tapjoy hears about the start after the base class has started, and onStop tells it before
     * the base class stops, so the Tapjoy calls stay nested inside the activity lifecycle.
     */
    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
        Tapjoy.onActivityStart(AppActivity.app);
    }


    @Override
    protected void onStop() {
        Tapjoy.onActivityStop(AppActivity.app);
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        // Banner refresh is paused with the activity and resumed in onResume.
        super.onPause();
        SDKWrapper.getInstance().onPause();
        AppLovinBannerHelper.pauseRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        AppLovinBannerHelper.resumeRefresh();
    }

    /**
     * Teardown mirrors onCreate: only the task-root instance destroys SDKWrapper and the banner.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isTaskRoot()) return;
        SDKWrapper.getInstance().onDestroy();
        AppLovinBannerHelper.destroyBanner();
    }





    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // SDKWrapper gets the bundle before the base class saves its state, and
        // onRestoreInstanceState keeps the same order.
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * setIntent must run before handleInviteIntent, which reads getIntent(); otherwise the link
     * from the previous intent would be handled again. This path does not check jsTogetIntentUse,
     * so every new link reaches JS.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
        setIntent(intent);
        handleInviteIntent();
    }
    /**
     * Every result is first offered to SDKWrapper, the Facebook callback manager and GoogleHelper.
     * Only REQUEST_CODE is then parsed as a LINE login, and other codes are logged before
     * returning. Success sends the user id and access token, cancel sends "cancel", and any other
     * response code sends "failed".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        FacebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);

        // 进行Login-Sdk授权结果(Authentication Result)的判断
        GoogleHelper.handleResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_CODE) {
            Log.e("ERROR", "Unsupported Request");
            return;
        }

        LineLoginResult result = com.linecorp.linesdk.auth.LineLoginApi.getLoginResultFromIntent(data);
        switch (result.getResponseCode()) {
            case SUCCESS: {
                String token = result.getLineCredential().getAccessToken().getTokenString();

                LineCallTOjs(1, "success", result.getLineProfile().getUserId(), token);
                break;
            }

            case CANCEL:
                Log.e("Line", "LINE Login Canceled by user.");
                LineCallTOjs(1, "cancel", "", "");
                break;
            default:
                Log.e("Line", "Login FAILED!");
                Log.e("Line", result.getErrorData().toString());
                LineCallTOjs(1, "failed", "", "");
                break;
        }
    }

    @Override
    public void onBackPressed(){
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();

    }

    public static void loadInterstitialAd(){
        Log.e("ad---inter", "loadInterstitialAD");
    }
    public static void showInterstitialAd(){
    }
    public static boolean isRewardVideoADReady(){
        return AppLovinRewardHelper.isRewardVideoADReady();
    }
    public static void loadRewardAd(){
        Log.e("ad---reward", "loadReardAd");
        AppLovinRewardHelper.loadRewardAd();
    }
    /**
     * JS first gets SDKBannerAd(-3) through callToJs, and then the AppLovin banner load starts.
     */
    public static void loadBanner(){
        Log.e("ad---banner","loadBanner");
        callToJs("banner",-3);
        AppLovinBannerHelper.loadBannerAd();
    }
    public static void showRewardAd(){
        Log.e("ad---reward", "showAd");
        AppLovinRewardHelper.showReward();
    }
    public static void showBanner(){
        Log.e("ad---banner","showBanner");
        AppLovinBannerHelper.showBanner();
    }
    public static void hideBanner(){
        AppLovinBannerHelper.hideBanner();
    }

    /**
     * Sets the Tapjoy user id. The listener reports setUserIDEnd("0") on success and
     * setUserIDEnd("-1") on failure, both through TapjoyCallToJs on the GL thread.
     */
    public static void setUserID(String userID){
        TJSetUserIDListener setUserIDListener = new TJSetUserIDListener() {
            @Override
            public void onSetUserIDSuccess() {
                Log.e("AnimalTapjoyLog","setUser Success ");
                TapjoyCallToJs("setUser", "", "0");
            }

            @Override
            public void onSetUserIDFailure(String error) {
                Log.e("AnimalTapjoyLog","setUser fail " +  error);
                TapjoyCallToJs("setUser", "", "-1");
            }
        };
        Log.e("AnimalTapjoyLog","setUser " +  userID);
        Tapjoy.setUserID(userID, setUserIDListener);
    }

    /**
     * Requests content for one offer wall once Tapjoy is connected, and the outcome comes back
     * through the placement listener. An unknown place reports "-2" and a disconnected SDK reports
     * "-1", both as loadPlacementEnd with the place name unchanged.
     */
    public static void loadTapjoyPlace(String place){

        if(Tapjoy.isConnected() == true) {
            if (place.equals("money")) {
                app.TapjoyMoneyPlacement.requestContent();
            } else if (place.equals("plate")) {
                app.TapjoyPlatePlacement.requestContent();
            } else if (place.equals("diamond")) {
                app.TapjoyDiamondPlacement.requestContent();
            } else {
                Log.e("AnimalTapjoyLog", "loadTapjoyPlace type error " +  place);
                TapjoyCallToJs("load", place, "-2");
            }
        }else{
            TapjoyCallToJs("load", place, "-1");
            Log.e("AnimalTapjoyLog", "Tapjoy SDK must finish connecting before requesting content.");
        }
    }
    /**
     * True only for a known place whose placement exists and has content ready; unknown names and
     * placements not yet created give false.
     */
    public static boolean isPlacementReady(String place){
        if(place.equals("money")){
            if(app.TapjoyMoneyPlacement != null && app.TapjoyMoneyPlacement.isContentReady() == true){
                return true;
            }
        }else if(place.equals("plate")){
            if(app.TapjoyPlatePlacement != null && app.TapjoyPlatePlacement.isContentReady() == true){
                return true;
            }
        }else if(place.equals("diamond")){
            if(app.TapjoyDiamondPlacement != null && app.TapjoyDiamondPlacement.isContentReady() == true){
                return true;
            }
        }

        return false;
    }
    /**
     * Shows a ready offer wall. A known place without ready content reports "-1" and an unknown
     * place reports "-2", both through showPlacementEnd. It requires the placements that
     * onConnectSuccess creates.
     */
    public static void showTapjoyPlace(String place){
        if(place.equals("money")){
            if(app.TapjoyMoneyPlacement.isContentReady()){
                app.TapjoyMoneyPlacement.showContent();
            }else{
                Log.e("AnimalTapjoyLog",place+" is not content ready");
                TapjoyCallToJs("show", place, "-1");
            }
        }else if(place.equals("plate")){
            if(app.TapjoyPlatePlacement.isContentReady()){
                app.TapjoyPlatePlacement.showContent();
            }else{
                Log.e("AnimalTapjoyLog",place+" is not content ready");
                TapjoyCallToJs("show", place, "-1");
            }
        }else if(place.equals("diamond")){
            if(app.TapjoyDiamondPlacement.isContentReady()){
                app.TapjoyDiamondPlacement.showContent();
            }else{
                Log.e("AnimalTapjoyLog",place+" is not content ready");
                TapjoyCallToJs("show", place, "-1");
            }
        }else{
            Log.e("AnimalTapjoyLog","showTapjoyPlace type error " +  place);
            TapjoyCallToJs("show", place, "-2");
        }
    }
    /**
     * Builds a tapjoyManager call with the code first: ("load","money","0") gives
     * loadPlacementEnd("0","money"), and "show" builds showPlacementEnd the same way. "setUser"
     * gives setUserIDEnd(code) without the placement, and any other type is only logged.
     */
    public static void TapjoyCallToJs(String type,String palcement,String code){
        if(type.equals("load")){
            final String a = "tapjoyManager" + ".loadPlacementEnd" + "(\"" + code + "\",\""+palcement+"\")";
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                }
            });
        }
        else if(type.equals("show")){
            final String a = "tapjoyManager" + ".showPlacementEnd" + "(\"" + code + "\",\""+palcement+"\")";
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                }
            });
        }else if(type.equals("setUser")){
            final String a = "tapjoyManager" + ".setUserIDEnd" + "(\"" + code + "\")";
            app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.evalString(a);
                }
            });
        }else{
            Log.e("AnimalTapjoyLog","nothing callback");
        }

    }

    /**
     * Refreshes consent status with default parameters, then loads and shows the consent form only
     * if the platform reports that one is required. Both steps are asynchronous; errors are only
     * logged and no result is sent to JS.
     */
    public void showUMPConsent(){
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder().build();


        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        Log.d("showUMPConsent","start");

        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    // 表单加载后调用该回调出现表单界面
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.d("showUMPConsent",String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.d("showUMPConsent",String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });
    }

    /**
     * Logs the call, skips a null intent, passes the intent to BrandSafetyUtils.detectAdClick with
     * the "org.coco2dx" tag, then starts it for a result. lineLogin relies on this to receive its
     * result in onActivityResult.
     */
    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs the same sequence as safedkStartActivityForResult but with a plain startActivity; the
     * share and invite methods launch their choosers through it.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        context.startActivity(intent);
    }

    /**
     * Every touch is passed to DetectTouchUtils before normal dispatch, and the base class's
     * return value is kept.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.activityOnTouch(this, "org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

}
