/*
 * Stand-in for Play Games Services' AchievementsClient (the game's server is not rebuilt):
 * achievements are kept in a static map by id, with their type, state and steps. An id is kept from
 * its first use: unlockImmediate meets it as a standard achievement, incrementImmediate as an
 * incremental one with the total steps a test gave through setTotalSteps, else 1 step. A new
 * achievement is REVEALED; it becomes UNLOCKED when unlocked or when its steps reach the total
 * (incrementImmediate then answers true, and false for every other call). There are no names
 * configured, so an achievement's name is its id.
 */
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AchievementsClient {
    private static final class Kept {
        final int type;
        final int totalSteps;
        int state = Achievement.STATE_REVEALED;
        int currentSteps;

        Kept(int type, int totalSteps) {
            this.type = type;
            this.totalSteps = totalSteps;
        }
    }

    private static final Map<String, Kept> KEPT = new LinkedHashMap<>();

    AchievementsClient() {
    }

    /** Test hook: keeps the id as an incremental achievement of the given total steps, not yet unlocked. */
    public static synchronized void setTotalSteps(String id, int totalSteps) {
        KEPT.put(id, new Kept(Achievement.TYPE_INCREMENTAL, totalSteps));
    }

    static synchronized void reset() {
        KEPT.clear();
    }

    public Task<Void> unlockImmediate(String id) {
        synchronized (AchievementsClient.class) {
            Kept kept = KEPT.computeIfAbsent(id, key -> new Kept(Achievement.TYPE_STANDARD, 1));
            kept.state = Achievement.STATE_UNLOCKED;
            kept.currentSteps = kept.totalSteps;
        }
        Log.d(PlayGames.TAG, "achievement unlocked: " + id);
        return Task.forResult(null);
    }

    public Task<Boolean> incrementImmediate(String id, int numSteps) {
        if (numSteps <= 0) {
            return Task.forException(new IllegalArgumentException("numSteps must be positive: " + numSteps));
        }
        boolean unlockedNow = false;
        int steps;
        int total;
        synchronized (AchievementsClient.class) {
            Kept kept = KEPT.computeIfAbsent(id, key -> new Kept(Achievement.TYPE_INCREMENTAL, 1));
            if (kept.state != Achievement.STATE_UNLOCKED) {
                kept.currentSteps = (int) Math.min(kept.totalSteps, (long) kept.currentSteps + numSteps);
                if (kept.currentSteps >= kept.totalSteps) {
                    kept.state = Achievement.STATE_UNLOCKED;
                    unlockedNow = true;
                }
            }
            steps = kept.currentSteps;
            total = kept.totalSteps;
        }
        Log.d(PlayGames.TAG, "achievement incremented: " + id + " by " + numSteps + " to " + steps + "/" + total
                + (unlockedNow ? ", unlocked" : ""));
        return Task.forResult(unlockedNow);
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        List<Achievement> achievements = new ArrayList<>();
        synchronized (AchievementsClient.class) {
            for (Map.Entry<String, Kept> entry : KEPT.entrySet()) {
                Kept kept = entry.getValue();
                achievements.add(new Achievement(entry.getKey(), entry.getKey(), kept.type, kept.state));
            }
        }
        return Task.forResult(new AnnotatedData<>(new AchievementBuffer(achievements)));
    }
}
