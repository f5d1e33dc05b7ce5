/*
 * Stand-in for Play Games Services' SnapshotsClient (the game's server is not rebuilt): saved games
 * are kept in a static map by unique name, each with its bytes and metadata (description, played
 * time; -1 until set). open gives a snapshot holding a copy of the kept bytes (creating an empty one
 * if asked, else failing with ApiException status 26570, not found); nothing changes until
 * commitAndClose, which keeps the snapshot's bytes and the fields the change sets. There is one
 * store, so conflicts never arise and the conflict policy is not used.
 */
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    private static final int SNAPSHOT_NOT_FOUND = 26570;

    private record Kept(byte[] bytes, SnapshotMetadata metadata) {
    }

    private static final Map<String, Kept> KEPT = new HashMap<>();

    SnapshotsClient() {
    }

    static synchronized void reset() {
        KEPT.clear();
    }

    public static class DataOrConflict<T> {
        private final T data;

        private DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        Kept kept;
        synchronized (SnapshotsClient.class) {
            kept = KEPT.get(fileName);
            if (kept == null) {
                if (!createIfNotFound) {
                    return Task.forException(new ApiException(SNAPSHOT_NOT_FOUND, "snapshot not found: " + fileName));
                }
                kept = new Kept(new byte[0], new SnapshotMetadata(fileName, null, -1L));
                KEPT.put(fileName, kept);
                Log.d(PlayGames.TAG, "snapshot created: " + fileName);
            }
        }
        Snapshot snapshot = new Snapshot(kept.metadata(), new SnapshotContents(kept.bytes()));
        return Task.forResult(new DataOrConflict<>(snapshot));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        SnapshotMetadata old = snapshot.getMetadata();
        String description = change.getDescription() != null ? change.getDescription() : old.getDescription();
        long playedTime = change.getPlayedTimeMillis() != null ? change.getPlayedTimeMillis() : old.getPlayedTime();
        SnapshotMetadata metadata = new SnapshotMetadata(old.getUniqueName(), description, playedTime);
        byte[] bytes = snapshot.getSnapshotContents().readFully();
        synchronized (SnapshotsClient.class) {
            KEPT.put(metadata.getUniqueName(), new Kept(bytes, metadata));
        }
        Log.d(PlayGames.TAG, "snapshot committed: " + metadata.getUniqueName() + " (" + bytes.length
                + " bytes, description " + description + ", played time " + playedTime + ")");
        return Task.forResult(metadata);
    }
}
