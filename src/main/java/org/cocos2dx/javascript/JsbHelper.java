/*
 * Bridges string-named requests from the script side to native helpers and sends results back as
 * script events. The request method parses the JSON payload and switches on the event name.
 * Results reach the script through callbackToTs, which runs on the GL thread and evaluates a
 * jsbHelper.emit call. Blocking work such as host lookups runs on a new thread and returns its
 * result map in a Message sent to mHandler; callBackToUI accepts a Message of that shape. init
 * must run before any request, because the callbacks and the clipboard code use the static
 * activity it stores.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JsbHelper extends Activity {
    // Results from background work are posted here and passed back to the script side
    private static Handler mHandler = new JsbCallbackHandler();

    private static String TAG = "JsbHelper";

    /**
     * Set only by init; until then every path that reaches callbackToTs or copyToClipboard would
     * dereference null.
     */
    private static AppActivity activity;
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Reports each touch to the tracking utility before normal dispatch, so the activity still
        // receives every event unchanged.
        DetectTouchUtils.activityOnTouch(this,"org.coco2dx",me);
        return super.dispatchTouchEvent(me);
    }

    public static void init(AppActivity activity) {

        JsbHelper.activity = activity;
        // Game services setup is tied to init, so it happens once the activity reference is in
        // place.
        GoogleGameHelper.Init();
    }

    public static void request(final String event, String data) {
        Log.d(TAG, "request: " + event + data);

        // The whole payload is parsed up front even for events that ignore it, and the parsed
        // object is passed as a Map to the helpers that need arguments.
        final JSONObject param = JSON.parseObject(data);

        // Matching is by exact, case-sensitive string, so a misspelt event falls through to the
        // default branch instead of failing.
        switch (event) {
            case "COPY_TO_CLIPBOARD": {
                copyToClipboard(param);
                break;
            }
            case "FACEBOOK_LOGIN": {
               FacebookHelper.facebookLogin();
                break;
            }
            case "FACEBOOK_EVENT": {
                FacebookHelper.uniteFacebookInterFace(param);
                break;
            }
            case "FACEBOOK_LOGIN_FEI": {
                FacebookHelper.facebookLoginFri();
                break;
            }
            case "FACEBOOK_SHARE_LINK": {
                FacebookHelper.facebookShareLink(param);
                break;
            }
            case "FACEBOOK_SHARE_PHOTO": {
                FacebookHelper.facebookSharePhoto(param);
                break;
            }
            case "GET_IMEI": {
                DeviceHelper.getIMEI();
                break;
            }
            case "GET_DEVICE_MODEL": {
                DeviceHelper.getDeviceModel();
                break;
            }
            case "GET_OS_VERSION": {
                DeviceHelper.getDeviceVersion();
                break;
            }
            case "GET_ANDROID_ID": {
                DeviceHelper.getAndroidId();
                break;
            }
            case "GET_DEVICE_NAME": {
                DeviceHelper.getDeviceName();
                break;
            }
            case "GET_MAC_ADDRESS": {
                DeviceHelper.getMacAddress();
                break;
            }
            case "GET_NETWORK_TYPE": {
                DeviceHelper.getNetConnectedType();
                break;
            }
            case "GET_DEVICE_TOKEN": {
                DeviceHelper.getDeviceToken();
                break;
            }
            case "GET_HOST_ADDRESS": {
                getHostAddress(param);
                break;
            }
            case "GET_AD_ID": {
                // The advertising-id lookup runs as a task object created fresh per request, since
                // such a task can be executed only once.
                new DeviceHelper.GetGaID().execute();
                break;
            }
            case "GET_APPSFLYER_ID": {
                DeviceHelper.getAppsflyerId();
                break;
            }
            case "INIT_AD": {
                AppActivity.initAdAndTapjoy();
                break;
            }
            case "GET_SYSTEM_VER": {
                getSystemVersion();
                break;
            }
            case "IAP_INIT": {
                GooglePayHelper.Init(param);
                break;
            }
            case "GOOGLE_PAY": {
                GooglePayHelper.pay(param);
                break;
            }
            case "GET_LOST_ORDER_LIST": {
                GooglePayHelper.queryPurchasesAsync(param);
                break;
            }
            case "CONSUME_ORDER": {
                GooglePayHelper.consume(param);
                break;
            }
            case "GOOGLE_LOGIN": {
                GoogleHelper.login();
                break;
            }
            case "GET_GOOGLE_GMS_ID": {
                GoogleGameHelper.GetGoogleGMSID();
                break;
            }
            case "CHECK_GOOGLE_GMS_ID": {
                GoogleGameHelper.CheckGoogleGMSID();
                break;
            }
            case "SAVE_GAME_RECORD_TO_GOOGLE": {
                GoogleGameHelper.SaveRecordToGoogle(param);
                break;
            }
            case "UNLOCK_GOOGLE_ACH": {
                GoogleGameHelper.UnlockAchievement(param);
                break;
            }
            case "UNLOCK_GOOGLE_INC_ACH": {
                GoogleGameHelper.UnlockIncrementAchievement(param);
                break;
            }
            default:
                // Unknown events are answered with an empty payload
                callbackToTs(event, new HashMap());
                break;
        }
    }

    public static void callBackToUI(Message msg){
        // msg.obj must be a HashMap carrying an "eventName" entry; without it toString throws
        // before anything is posted.
        HashMap data = (HashMap) msg.obj;
        final String eventName = data.get("eventName").toString();
        // callbackToTs posts to the GL thread again, so the emit runs on a later GL-thread turn,
        // not inside this runnable.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                callbackToTs(eventName, data);
            }
        });
    }
    public static void callbackToTs(final String eventName, final Map data) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Serialising inside the runnable means the map is read on the GL thread, so
                // callers should not change it after handing it over.
                String paramData = JSON.toJSONString(data);
                Log.d(TAG, eventName + " " + paramData);
                // For example, eventName "GET_SYSTEM_VER" with data {version=33} produces
                // jsbHelper.emit("GET_SYSTEM_VER",{"version":33}). The name is inserted between
                // quotes as is, so it must contain no quote or backslash characters.
                String script = "jsbHelper.emit(\"" + eventName + "\"," + paramData + ")";
                Log.d(TAG, eventName + " " + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void getHostAddress(final Map params){

        // DNS resolution blocks, and Android forbids network work on the main thread, so the
        // lookup runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap finalRet=new HashMap();
                String str="";
                try {

                    // A missing hostName becomes the literal text "null" through String.valueOf,
                    // which is then looked up like any other name.
                    InetAddress add = InetAddress.getByName(String.valueOf(params.get("hostName")));
                    str = add.getHostAddress();
                    finalRet.put("ip",str);

                } catch (UnknownHostException e) {
                    str = e.getMessage();
                    Log.d("getHostAddress ","error " + str);
                    // On failure the map holds "error" instead of "ip", so the script side must
                    // check which key is present.
                    finalRet.put("error",str);
                }
                // The event name travels inside the result map because the handler has only the
                // message to tell which request it answers.
                finalRet.put("eventName","GET_HOST_ADDRESS");

                Message msg = Message.obtain();
                // what stays 0, so the message's payload rather than its code identifies the
                // event.
                msg.what = 0;
                msg.obj = finalRet;
                mHandler.sendMessage(msg);
            }
        }).start();
    }
    public static void getSystemVersion(){
        // SDK_INT is the API level as an integer, for example 33, and not the marketing version
        // string.
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        HashMap sendData=new HashMap();
        sendData.put("version",sdkVersion);

        callbackToTs("GET_SYSTEM_VER",sendData);
    }
    public static String getPastedBoardContent(){
        ClipboardManager clipboard = (ClipboardManager)AppActivity.app.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip =  clipboard.getPrimaryClip();

        // Returns an empty string when the clipboard is empty or its first item has no text, such
        // as a URI-only clip.
        if (clip!=null && clip.getItemCount() > 0) {
            CharSequence content=clip.getItemAt(0).getText();
            if(content!=null){
                return content.toString();
            }
        }
        return "";
    }

    public static void copyToClipboard(final Map params) {
        // A missing "data" entry copies the text "null" instead of failing.
        String str = String.valueOf(params.get("data"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", str));
        HashMap res=new HashMap();
        // Success is reported unconditionally once setPrimaryClip returns; no failure result is
        // ever sent for this event.
        res.put("result","success");
        callbackToTs("COPY_TO_CLIPBOARD",res);
    }

    public static boolean isFBLoggedIn() {
        return FacebookHelper.isLoggedIn();
    }

}
