/*
 * Stand-in for Play Games Services' PlayGames (the game's server is not rebuilt): hands out the
 * clients. Their state (snapshots, achievements, the signed-in player) lives in statics of the
 * clients, so every client sees the same; events are logged under the tag "PlayGames".
 */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    static final String TAG = "PlayGames";

    private PlayGames() {
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient();
    }

    /** Test hook: forgets the snapshots, achievements, signed-in player and initialisation. */
    public static void resetForTests() {
        SnapshotsClient.reset();
        AchievementsClient.reset();
        GamesSignInClient.reset();
        PlayGamesSdk.reset();
    }
}
