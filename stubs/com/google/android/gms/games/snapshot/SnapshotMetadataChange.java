/* Stand-in for Play Games Services' SnapshotMetadataChange (the game's server is not rebuilt): the metadata fields a commit sets; unset ones are null. */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    private final String description;
    private final Long playedTimeMillis;

    private SnapshotMetadataChange(String description, Long playedTimeMillis) {
        this.description = description;
        this.playedTimeMillis = playedTimeMillis;
    }

    public String getDescription() {
        return description;
    }

    public Long getPlayedTimeMillis() {
        return playedTimeMillis;
    }

    public static final class Builder {
        private String description;
        private Long playedTimeMillis;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTimeMillis) {
            this.playedTimeMillis = playedTimeMillis;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description, playedTimeMillis);
        }
    }
}
