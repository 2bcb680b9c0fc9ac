package com.torvavia.finitechat

import io.livekit.android.room.track.VideoTrack

// ─── Call state types ─────────────────────────────────────────────────────────

data class CallSessionState(
    val call: CallState,
    val connectionLabel: String,
    val micEnabled: Boolean,
    val cameraEnabled: Boolean,
    val screenSharing: Boolean,
    val selectedRouteId: Int,
    val availableRoutes: List<AudioRouteOption>,
    val localVideoTrack: VideoTrack?,
    val remoteVideoTrack: VideoTrack?,
    val remoteParticipantTiles: List<CallParticipantTileState>,
    val remoteParticipantCount: Int,
    val errorMessage: String?,
    /** Live captions. */
    val captionsOn: Boolean = false,
    val captions: List<CaptionLine> = emptyList(),
    /** Reactions and raised hands. */
    val reactions: List<CallReactionLine> = emptyList(),
    val raisedHands: List<String> = emptyList(),
    val myHandRaised: Boolean = false,
    /** Session mode, "call" by default. */
    val mode: String = "call",
    val canPublish: Boolean = true,
    val isHost: Boolean = false,
)
