/*
 * Stand-in for Play Games Services' GamesSignInClient (sign-in and the game's server are not
 * rebuilt). Nobody is signed in until a test calls signInPlayer; until then isAuthenticated answers
 * false and requestServerSideAccess fails with ApiException status 4 (sign-in required). Once a
 * player is signed in, each requestServerSideAccess gives a new random code made for that player.
 */
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class GamesSignInClient {
    private static final int SIGN_IN_REQUIRED = 4;
    private static String signedInPlayerId;

    GamesSignInClient() {
    }

    /** Test hook: signs the given player in, as a completed Play Games sign-in would. */
    public static void signInPlayer(String playerId) {
        signedInPlayerId = playerId;
        Log.d(PlayGames.TAG, "player signed in: " + playerId);
    }

    static void reset() {
        signedInPlayerId = null;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Task.forResult(new AuthenticationResult(signedInPlayerId != null));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        String playerId = signedInPlayerId;
        if (playerId == null) {
            return Task.forException(new ApiException(SIGN_IN_REQUIRED, "sign-in required"));
        }
        String code = UUID.randomUUID().toString();
        Log.d(PlayGames.TAG, "server auth code for player " + playerId + " (server client " + serverClientId + "): " + code);
        return Task.forResult(code);
    }
}
