/* Stand-in for Play Games Services' SnapshotMetadata (the game's server is not rebuilt): a saved game's name, description and played time. */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String uniqueName;
    private final String description;
    private final long playedTime;

    public SnapshotMetadata(String uniqueName, String description, long playedTime) {
        this.uniqueName = uniqueName;
        this.description = description;
        this.playedTime = playedTime;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getDescription() {
        return description;
    }

    public long getPlayedTime() {
        return playedTime;
    }
}
