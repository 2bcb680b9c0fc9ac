/*
 * Process-wide holder for the one MediaPlayer playing a voice note and the id of that note's
 * message. The id lives in Compose state, so UI that reads getActiveId or isActive recomposes when
 * playback starts or is released. start and release keep player and id in step, setting or
 * clearing them together.
 */
package com.torvavia.finitechat;

import android.media.MediaPlayer;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

final class VoiceNotePlayback {

    private static MediaPlayer player;
    public static final VoiceNotePlayback INSTANCE;
    private static final MutableState<Long> activeIdState;

    static {
        INSTANCE = new VoiceNotePlayback();
        activeIdState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
    }

    private VoiceNotePlayback() {
    }

    private final void setActiveId(Long messageId) {
        activeIdState.setValue(messageId);
    }

    public final Long getActiveId() {
        return activeIdState.getValue();
    }

    public final boolean isActive(long messageId) {
        Long activeId = getActiveId();
        // The Long is unboxed for the comparison, so ids match by numeric value, not by object
        // identity.
        return activeId != null && activeId == messageId;
    }

    public final MediaPlayer playerFor(long messageId) {
        Long activeId = getActiveId();
        // Only the message that owns the player gets it back; any other id gets null.
        if (activeId == null || activeId != messageId) {
            return null;
        }
        return player;
    }

    /**
     * Any previous player is released first, so starting a note stops the one already playing.
     * This object then owns newPlayer.
     */
    public final void start(long messageId, MediaPlayer newPlayer) {
        newPlayer.getClass();
        release();
        player = newPlayer;
        setActiveId(Long.valueOf(messageId));
    }

    public final void release() {
        MediaPlayer current = player;
        if (current != null) {
            try {
                // Errors from stop and release are swallowed, so the fields below are always
                // cleared.
                if (current.isPlaying()) {
                    current.stop();
                }
            } catch (Throwable e) {
            }
            try {
                current.release();
            } catch (Throwable e) {
            }
        }
        player = null;
        setActiveId(null);
    }
}
