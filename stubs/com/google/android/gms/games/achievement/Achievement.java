/* Stand-in for Play Games Services' Achievement (the game's server is not rebuilt): one achievement as a load saw it. */
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String achievementId;
    private final String name;
    private final int type;
    private final int state;

    public Achievement(String achievementId, String name, int type, int state) {
        this.achievementId = achievementId;
        this.name = name;
        this.type = type;
        this.state = state;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}
