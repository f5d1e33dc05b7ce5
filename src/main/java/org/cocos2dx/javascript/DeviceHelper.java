/*
 * Gathers device and account identifiers for the script layer. Each public getter reads one value:
 * the telephony ID or ANDROID_ID, the Firebase push token, the Wi-Fi MAC, the network class, the
 * OS release, the model, the AppsFlyer ID or the advertising ID. It hands that value to
 * JsbHelper.callbackToTs under a fixed event name, in a map whose only key is "value". Most
 * getters send synchronously and also return the value, but the token, the MAC and the advertising
 * ID arrive later from a Firebase listener, the UI thread or an AsyncTask. Several getters read
 * their Context from AppActivity.app, and most failures are caught so that the callback still
 * fires with an empty or default value.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceHelper {
    //    Advertising
    private static String AdId = "";

    //    IMEI
    public static void getIMEI() {
        Context app = AppActivity.app;
        String deviceId = "";
        try {
            // On Android 10 and later only ANDROID_ID is read. Below that, the telephony ID is
            // tried first and ANDROID_ID is the fallback when getDeviceId returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                /**
                 * Android系统升级到10之后，针对App获取被屏蔽
                 */
                deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
                app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                //获取DeviceId
                if (telephonyManager.getDeviceId() != null) {
                    // From Android 8.0 the value comes from getImei; on older releases it comes
                    // from getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = telephonyManager.getImei();
                    } else {
                        deviceId = telephonyManager.getDeviceId();
                    }
                } else {
                    deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        } catch (Exception e) {
        } finally {
            // Because this runs in finally, the callback is sent even when an exception aborts the
            // lookup. The value is then whatever deviceId held at that point, normally the empty
            // string.
            Map map = new HashMap();
            map.put("value", deviceId);
            JsbHelper.callbackToTs("GET_IMEI", map);
        }
    }

    //    device token
    public static void getDeviceToken() {
        // The token arrives asynchronously when the Task completes. A failed task is reported to
        // the script as an empty value instead of an error.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                String token = "";
                Map map = new HashMap();
                if (!task.isSuccessful()) {
                    token = "";
                } else {
                    token = task.getResult();
                }
                map.put("value", token);
                JsbHelper.callbackToTs("GET_DEVICE_TOKEN", map);
            }
        });
    }

    //    MAC
    public static void getMacAddress() {
        // The lookup and the callback run later on the UI thread, so the result reaches the script
        // after this method has already returned.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String val = "";
                // Below Android 7.0 the address is read as text from sysfs. From 7.0 on, it is
                // built from the bytes of the wlan0 interface.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    val = getMacFromFile();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val = getMacFromHardware();
                }
                Map map = new HashMap();
                map.put("value", val);
                JsbHelper.callbackToTs("GET_MAC_ADDRESS", map);
            }
        });
    }

    //    网络类型
    public static String getNetConnectedType() {
        // Result codes: "0" means no connection or an unmatched type, "1" means mobile, and "2"
        // means Wi-Fi or Ethernet. For example, a connected VPN or Bluetooth network matches
        // neither branch and stays "0", and so does a Wi-Fi network that is not connected.
        String val = "0";
        Context app = AppActivity.app;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                if (netInfo != null) {
                    int netType = netInfo.getType();
                    if (netInfo.isConnected()) {
                        if (netType == ConnectivityManager.TYPE_WIFI || netType == ConnectivityManager.TYPE_ETHERNET) {
                            val = "2";
                        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                            val = "1";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map map = new HashMap();
        map.put("value", val);
        JsbHelper.callbackToTs("GET_NETWORK_TYPE", map);
        return val;
    }


    /**
     * Reads the MAC through WifiManager. It returns "" for a null context, a missing service or
     * missing connection info. A non-empty address is upper-cased with the English locale so that
     * its hex letters do not follow locale-specific case rules.
     */
    private static String getMacDefault(Context context) {
        String mac = "";
        if (context == null) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return mac;
        }
        String macAddress = info.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            mac = macAddress.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    //    Android 系统版本号
    public static String getDeviceVersion() {
        // Sends the release string to the script synchronously and also returns it.
        String val = "";
        try {
            val = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map map = new HashMap();
        map.put("value", val);
        JsbHelper.callbackToTs("GET_OS_VERSION", map);
        return val;
    }

    //    设备型号
    public static String getDeviceModel() {
        // Same pattern as getDeviceVersion, using the device model string.
        String val = "";
        try {
            val = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map map = new HashMap();
        map.put("value", val);
        JsbHelper.callbackToTs("GET_DEVICE_MODEL", map);
        return val;
    }

    //    AppsFlyer ID
    public static String getAppsflyerId() {
        String val = "";
        try {
            // Any exception leaves val empty, and the callback still fires with that empty value.
            val = AppsFlyerLib.getInstance().getAppsFlyerUID(AppActivity.app);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map map = new HashMap();
        map.put("value", val);
        JsbHelper.callbackToTs("GET_APPSFLYER_ID", map);
        return val;
    }


    //    Android Id
    public static String getAndroidId() {
        String androidId = "";
        try {
            // The return inside finally makes the method return androidId even if the lookup
            // threw, using whatever value it held then, normally empty.
            androidId = Settings.Secure.getString(AppActivity.app.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        } finally {
            Map map = new HashMap();
            map.put("value", androidId);
            JsbHelper.callbackToTs("GET_ANDROID_ID", map);
            return androidId;
        }
    }

    //    设备名称，Android 端返回空字符串
    public static String getDeviceName() {
        // Always reports and returns an empty string.
        String local = "";
        Map map = new HashMap();
        map.put("value", local);
        JsbHelper.callbackToTs("GET_DEVICE_NAME", map);
        return local;
    }

    private static String getMacFromHardware() {
        try {
            // Scans every interface and uses only the first one named wlan0, ignoring case. If no
            // interface matches, or an exception is thrown, the result is "".
            ArrayList<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A null hardware address ends the search at once; other interfaces are not tried.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits followed by a colon. For a
                    // negative byte, %02X prints the unsigned value, so (byte)-1 gives "FF". Six
                    // bytes give 18 characters, which become 17 once the trailing colon is
                    // dropped.
                    res1.append(String.format("%02X:", b));
                }

                // The length check covers an empty address array, where there is no trailing colon
                // to remove.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private static String getMacFromFile() {
        // Returns the first line of the sysfs file unchanged, so its letter case is not normalised
        // the way the hardware path's is. An I/O error gives "", and an empty file gives null from
        // readLine.
        try (BufferedReader br = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            return br.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Looks up the advertising ID on the AsyncTask's background thread rather than the main
     * thread. Only the three listed exceptions are caught, and in each of those cases the callback
     * still sends the current AdId.
     */
    @SuppressLint("StaticFieldLeak")
    public static class GetGaID extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // 取得廣告ID
            try {
                AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppActivity.app.getApplicationContext());
                if (!idInfo.isLimitAdTrackingEnabled()) { // 如果使用者沒有“opt out”廣告功能，就取得廣告ID
                    AdId = idInfo.getId();
                }
            } catch (IOException e) {
                // Unrecoverable error connecting to Google Play services (e.g.,
                // the old version of the service doesn't support getting AdvertisingId).
                e.printStackTrace();
            } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
                // Google Play services is not available entirely.
                e.printStackTrace();
            } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
                // recoverable exception
                e.printStackTrace();
            }

            // This callback is sent from the background thread, not the UI thread.
            Map map = new HashMap();
            map.put("value", AdId);
            JsbHelper.callbackToTs("GET_AD_ID", map);
            return AdId;
        }

    }
}
