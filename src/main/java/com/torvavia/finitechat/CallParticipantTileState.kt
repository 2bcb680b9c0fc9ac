/*
 * Pairs a participant tile's id and label with an optional LiveKit video track.
 */
package com.torvavia.finitechat

import io.livekit.android.room.track.VideoTrack

data class CallParticipantTileState(
    val id: String,
    val label: String,
    val videoTrack: VideoTrack?,
)
