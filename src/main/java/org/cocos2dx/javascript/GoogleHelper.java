/*
 * Runs Google Sign-In from the activity and reports the signed-in account to the script side.
 * login builds options that ask for the email and launches the sign-in intent with request code
 * RC_SIGN_IN. The result comes back through handleResult, which acts only on that code and sends
 * either the profile or the error on GOOGLE_LOGIN.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

public class GoogleHelper {
    /*
           登录相关
       */
    //服务端客户端 ID
    private static final String ServerClientId = "YOUR_SIGN_IN_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Tags the sign-in launch; handleResult ignores results that carry any other request code.
     */
    private static final int RC_SIGN_IN = 888888;


    public static void login() {
        Log.d("GOOGLE_LOGIN", "versionCode 141");

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        Intent signInIntent = GoogleSignIn.getClient(AppActivity.app, gso).getSignInIntent();
        safedkStartActivityForResult(AppActivity.app, signInIntent, RC_SIGN_IN);
    }

    public static void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult(ApiException.class) rethrows a sign-in failure as ApiException, so
                // each matching result sends exactly one GOOGLE_LOGIN callback, either with the
                // profile or with the error.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String nickName = account.getDisplayName();
                // Concatenation turns a null photo Uri into the string "null". The display name
                // and email are put into the map as they are, so they may be null.
                String photoUrl = "" + account.getPhotoUrl();
                String userId = account.getId();
                HashMap<String, Object> dataMap = new HashMap();
                dataMap.put("nickName", nickName);
                dataMap.put("photoUrl", photoUrl);
                dataMap.put("userId", userId);
                dataMap.put("email", account.getEmail());
                JsbHelper.callbackToTs("GOOGLE_LOGIN", dataMap);
            } catch (ApiException e) {
                HashMap<String, Object> dataMap = new HashMap();
                dataMap.put("error", true);
                // "code" is sent as the int from e.getStatusCode(), except for this one value, which goes as
                // the string "-4000". The script side must accept both types.
                if(e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    dataMap.put("code", e.getStatusCode());
                }else{
                    dataMap.put("code", "-4000");
                }
                dataMap.put("message", e.getMessage());
                JsbHelper.callbackToTs("GOOGLE_LOGIN", dataMap);
            }
        }
    }

    // SafeDK 包装的 startActivityForResult，intent 为空时不启动
    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }
}
