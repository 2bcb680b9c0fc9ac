package com.torvavia.finitechat

import android.util.Log
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.Room
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Suspends while the room emits events; a handler failure is logged and skipped so later events
 * are still handled.
 */
internal suspend fun CallManager.collectRoomEvents(
    connectedRoom: Room,
    call: CallState,
) {
    connectedRoom.events.events.collect { event ->
        runCatching {
            // While the call is still ringing, joining the room doesn't mean anyone answered, so
            // the status keeps waiting.
            when (event) {
                is RoomEvent.Connected -> refreshMediaState(_state.value?.copy(statusText = if (call.status == "ringing") "Waiting for answer..." else "Connected"))
                is RoomEvent.Reconnecting -> refreshMediaState(_state.value?.copy(statusText = "Reconnecting..."))
                is RoomEvent.Reconnected -> refreshMediaState(_state.value?.copy(statusText = "Connected"))
                is RoomEvent.TrackPublished,
                is RoomEvent.TrackUnpublished,
                is RoomEvent.LocalTrackSubscribed,
                is RoomEvent.TrackSubscribed,
                is RoomEvent.TrackUnsubscribed,
                is RoomEvent.TrackMuted,
                is RoomEvent.TrackUnmuted,
                is RoomEvent.ParticipantConnected -> {
                    // Track and participant changes only rebuild media state; the current status
                    // text is kept.
                    refreshMediaState(_state.value)
                }
                is RoomEvent.ParticipantDisconnected -> {
                    refreshMediaState(_state.value)
                    // Last remote participant left: end the call
                    if (connectedRoom.remoteParticipants.isEmpty()) {
                        // Launched separately so teardown doesn't run inside this collector.
                        scope.launch { endCall(true) }
                    }
                }
                is RoomEvent.Disconnected -> scope.launch { disconnect() }
                is RoomEvent.FailedToConnect -> {
                    // With no current call state there is nothing to mark as failed.
                    val currentState = _state.value ?: return@collect
                    _state.value = currentState.copy(
                        statusText = "Connection failed",
                        error = "Unable to connect call",
                    )
                }
                else -> Unit
            }
        }.onFailure { throwable ->
            Log.w("CallManager", "call event handler failed", throwable)
        }
    }
}
