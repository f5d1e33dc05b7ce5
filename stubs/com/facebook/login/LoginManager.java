/*
 * Stand-in for the Facebook SDK's login manager (sign-in is not rebuilt): a login starts the
 * login activity for a result and never signs in by itself; a RESULT_OK Intent carrying a token,
 * user id and granted permissions makes that token current and reaches the callback as success.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    /** Action of the Intent that starts the login activity. */
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    /** String ArrayList extra of the login Intent: the permissions asked for. */
    public static final String EXTRA_PERMISSIONS = "com.facebook.login.PERMISSIONS";
    /** Extras of the result Intent: token and user id (String), granted permissions (String ArrayList). */
    public static final String EXTRA_TOKEN = "com.facebook.login.TOKEN";
    public static final String EXTRA_USER_ID = "com.facebook.login.USER_ID";
    public static final String EXTRA_GRANTED_PERMISSIONS = "com.facebook.login.GRANTED_PERMISSIONS";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, LoginManager::readResult);
    }

    private static LoginResult readResult(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        ArrayList<String> granted = data == null ? null : data.getStringArrayListExtra(EXTRA_GRANTED_PERMISSIONS);
        if (token == null || userId == null || granted == null) {
            return null;
        }
        AccessToken accessToken = new AccessToken(token, userId, new HashSet<>(granted));
        AccessToken.setCurrentAccessToken(accessToken);
        return new LoginResult(accessToken);
    }
}
