/*
 * Stand-in for the LINE SDK's LineLoginApi (sign-in is not rebuilt): makes the intent that starts
 * LINE's login activity, carrying the channel id and scopes, and reads the login result from the
 * intent that activity hands back. It signs nobody in by itself: the user id and token come only
 * from the returned intent's extras (named by the EXTRA_ constants below).
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public final class LineLoginApi {
    /** Extras of the login intent. */
    public static final String EXTRA_CHANNEL_ID = "com.linecorp.linesdk.auth.CHANNEL_ID";
    public static final String EXTRA_SCOPES = "com.linecorp.linesdk.auth.SCOPES";
    /** Extras of the result intent that LINE's login activity hands back. */
    public static final String EXTRA_USER_ID = "com.linecorp.linesdk.auth.USER_ID";
    public static final String EXTRA_ACCESS_TOKEN = "com.linecorp.linesdk.auth.ACCESS_TOKEN";
    public static final String EXTRA_ERROR_MESSAGE = "com.linecorp.linesdk.auth.ERROR_MESSAGE";

    private static final String LINE_PACKAGE = "jp.naver.line.android";
    private static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.scopes()) {
            scopes.add(scope.toString());
        }
        return new Intent(ACTION_LOGIN)
                .setPackage(LINE_PACKAGE)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putStringArrayListExtra(EXTRA_SCOPES, scopes);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        String userId = intent == null ? null : intent.getStringExtra(EXTRA_USER_ID);
        String token = intent == null ? null : intent.getStringExtra(EXTRA_ACCESS_TOKEN);
        String error = intent == null ? null : intent.getStringExtra(EXTRA_ERROR_MESSAGE);
        if (error != null) {
            return failed(error);
        }
        if (userId == null && token == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, new LineApiError("login cancelled"));
        }
        if (userId == null || token == null) {
            return failed("login result lacks " + (userId == null ? "the user id" : "the access token"));
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineCredential(new LineAccessToken(token)), new LineProfile(userId), null);
    }

    private static LineLoginResult failed(String message) {
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, new LineApiError(message));
    }
}
