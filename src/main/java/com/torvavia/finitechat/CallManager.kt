/*
 * Runs one call session at a time: it joins a media room, publishes the local microphone and
 * camera, routes call audio, and exposes everything the call screen needs through one nullable
 * state flow. Every join goes through joinInternal. It first tears down any earlier session with
 * disconnect, then publishes an initial state, fetches a room token and connects. It then starts a
 * loop that every 2.5 seconds refreshes media, pulls caption, reaction and hand signals by cursor,
 * and watches the server's active-call list for the call's end. Room events and that loop both
 * feed refreshMediaState, which rebuilds participant tiles and sends the call to the foreground
 * service again. A null state means no session, and most public methods return early on it.
 */
package com.torvavia.finitechat

import android.content.Context
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import io.livekit.android.LiveKit
import io.livekit.android.RoomOptions
import io.livekit.android.events.RoomEvent
import io.livekit.android.events.collect
import io.livekit.android.renderer.TextureViewRenderer
import io.livekit.android.room.Room
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
import io.livekit.android.room.track.VideoTrack
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import android.util.Log
import org.json.JSONObject

/**
 * Coroutines launched by this class run on Dispatchers.Main.immediate, so the mutable fields below
 * are changed on the main thread by those coroutines.
 */
class CallManager(
    context: Context,
    private val apiClient: ChatApiClient,
    private val snapshotStore: SyncSnapshotStore
) {
    /**
     * Only the application context is held, so this long-lived object keeps no activity context;
     * it is used for the room, the audio service and service intents.
     */
    private val appContext = context.applicationContext
    // Handles failures in call coroutines instead of letting them crash the app.
    private val callExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e("CallManager", "call coroutine failed", throwable)
    }
    /**
     * SupervisorJob keeps one failed child, such as a reaction timer, from cancelling the others.
     * clear() cancels only the children, so the scope stays usable for a later call.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + callExceptionHandler)
    /**
     * The !! makes construction fail at once if the audio service is missing.
     */
    private val audioManager = appContext.getSystemService(AudioManager::class.java)!!
    /**
     * Null means no call session. Each change replaces the whole snapshot through copy.
     */
    private val _state = MutableStateFlow<CallSessionState?>(null)
    val state: StateFlow<CallSessionState?> = _state.asStateFlow()

    /**
     * Set only after a usable token arrives, so during the token fetch state is non-null while
     * room is still null.
     */
    private var room: Room? = null
    /**
     * The poll loop runs inside eventScope, so cancelling either one stops it.
     */
    private var statusPollJob: Job? = null
    /**
     * A new scope for each room that holds the event collector, the poll loop and the camera
     * retry. It is replaced on each join and cancelled on disconnect.
     */
    private var eventScope: CoroutineScope? = null
    /**
     * Non-null only while captions are on.
     */
    private var captionController: CaptionController? = null
    /**
     * Shared by setBreakouts and rejoinForRole: a second request while one is running is dropped,
     * not queued.
     */
    private var rejoinInFlight = false
    /**
     * Gives each reaction line its own id, so each 4-second removal timer deletes only its own
     * line, even when the same emoji repeats.
     */
    private var reactionSeq = 0L
    /**
     * Id of the last signal received; it is passed to fetchCallSignals on the next poll.
     */
    private var callSignalCursor = 0L
    /**
     * Call id that the cursor belongs to. A different call resets the cursor to 0, while a rejoin
     * of the same call keeps it.
     */
    private var callSignalCursorFor: String? = null

    /**
     * Either field counts, because state is set before the token fetch and room only after it.
     */
    val hasActiveSession: Boolean
        get() = room != null || _state.value != null

    /**
     * Marks the call accepted on the server. If that request fails, joining goes on with a local
     * copy whose status is "accepted", so the join does not depend on the update succeeding.
     */
    suspend fun acceptAndJoin(serverCall: CallState) {
        val accepted = runCatching { apiClient.updateCallStatus(serverCall.id, "accepted") }
            .getOrElse { serverCall.copy(status = "accepted") }
        // This flag chooses the first label, "Joining call..." instead of "Connecting secure
        // media...".
        joinInternal(accepted, connectingToRoomAfterAccept = true)
    }

    suspend fun placeCall(call: CallState) {
        joinInternal(call, connectingToRoomAfterAccept = false)
    }

    /**
     * A second request for the call id that already has a session does nothing, while a different
     * call replaces the current session.
     */
    suspend fun joinIfNeeded(call: CallState) {
        if (_state.value?.call?.id == call.id) {
            return
        }

        joinInternal(call, connectingToRoomAfterAccept = false)
    }

    /**
     * A non-suspending teardown. It matches disconnect except that it neither clears the saved
     * call nor notifies the foreground service. It also cancels every coroutine launched in scope,
     * including pending reaction timers and breakout or rejoin jobs.
     */
    fun clear() {
        captionController?.stop()
        captionController = null
        statusPollJob?.cancel()
        statusPollJob = null
        eventScope?.cancel()
        eventScope = null
        room?.disconnect()
        room = null
        _state.value = null
        restoreAudioDefaults()
        // Only the children are cancelled, so scope still accepts launches for a later call.
        scope.coroutineContext[Job]?.children?.forEach { it.cancel() }
    }

    /**
     * Only ids in the current availableRoutes are accepted. On Android 12+ the matching
     * communication device is selected; if the id no longer maps to a device, routing is cleared
     * and speakerphone is set only for a speaker route. Older versions only tell speaker apart
     * from everything else.
     */
    fun chooseAudioRoute(routeId: Int) {
        val currentState = _state.value ?: return
        val route = currentState.availableRoutes.firstOrNull { it.id == routeId } ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val device = audioManager.availableCommunicationDevices.firstOrNull { it.id == routeId }
            if (device != null) {
                audioManager.setCommunicationDevice(device)
            } else {
                audioManager.clearCommunicationDevice()
                audioManager.isSpeakerphoneOn = route.type == AudioRouteType.SPEAKER
            }
        } else {
            audioManager.isSpeakerphoneOn = route.type == AudioRouteType.SPEAKER
        }
        // The route list is read again, so devices that appeared or vanished show up along with
        // the new selection.
        _state.value = currentState.copy(
            selectedRouteId = route.id,
            availableRoutes = availableRoutes()
        )
    }

    /**
     * Adds or removes a name in raisedHands, and distinct keeps a repeated raise from adding a
     * duplicate: [A] plus A stays [A]. Entries are names, not ids, so two participants with the
     * same display name share one entry.
     */
    fun ingestHand(participant: String, raised: Boolean) {
        val currentState = _state.value ?: return
        val hands = if (raised) {
            (currentState.raisedHands + participant).distinct()
        } else {
            currentState.raisedHands.filterNot { it == participant }
        }
        _state.value = currentState.copy(raisedHands = hands)
    }

    /**
     * Does nothing while no room exists, for example during the token fetch.
     */
    fun initRenderer(renderer: TextureViewRenderer) {
        room?.initVideoRenderer(renderer)
    }

    /**
     * Sends the reaction to the others, then shows it locally as "You", because broadcastSignal
     * leaves the signed-in user out of the targets.
     */
    fun sendReaction(emoji: String) {
        if (_state.value == null) return
        broadcastSignal("reaction", JSONObject().put("emoji", emoji))
        ingestCallReaction("You", emoji)
    }

    /**
     * Targets each call participant with a positive id except the signed-in user, and duplicates
     * are removed so nobody gets a signal twice. The call is captured before launching, so a
     * session change during sending still targets this call. The caller returns at once.
     */
    private fun broadcastSignal(type: String, payload: JSONObject) {
        val current = _state.value ?: return
        val call = current.call
        val selfId = snapshotStore.user()?.id
        val targets = call.participants.map { it.id }
            .filter { it > 0L && it != selfId }
            .distinct()
        if (targets.isEmpty()) return
        scope.launch {
            broadcastSignal(targets, call, type, payload)
        }
    }

    /**
     * Sends one request per receiver, in order. Each failure is swallowed, so one unreachable
     * participant does not stop the rest and no error reaches the caller.
     */
    private suspend fun broadcastSignal(
        receivers: List<Long>,
        call: CallState,
        type: String,
        payload: JSONObject,
    ) {
        receivers.forEach { receiver ->
            runCatching {
                apiClient.sendCallSignal(call.id, receiver, type, payload)
            }
        }
    }

    // Applies signals received for the active call; senders are resolved to display names.
    private fun ingestSignalBatch(callId: String, batch: CallSignalBatch) {
        // A batch for a call that is no longer current is dropped. Each signal is also filtered by
        // its own callId, because the batch is fetched by cursor alone and not by call.
        val call = _state.value?.call ?: return
        if (call.id != callId) return
        // A sender id that is not among the call's participants shows as "Speaker".
        fun senderName(senderId: Long): String =
            call.participants.firstOrNull { it.id == senderId }?.displayName ?: "Speaker"
        batch.captions.filter { it.callId == callId }.forEach { signal ->
            ingestCaptions(listOf(CaptionLine(senderName(signal.senderId), signal.text)))
        }
        batch.reactions.filter { it.callId == callId }.forEach { signal ->
            ingestCallReaction(senderName(signal.senderId), signal.emoji)
        }
        batch.hands.filter { it.callId == callId }.forEach { signal ->
            ingestHand(senderName(signal.senderId), signal.raised)
        }
    }

    /**
     * Keeps at most the 6 newest reactions, so a 7th drops the oldest. After 4 seconds each line
     * is removed by id if it is still there. The timer reads state afresh, so it does nothing once
     * the call has ended.
     */
    fun ingestCallReaction(name: String, emoji: String) {
        val currentState = _state.value ?: return
        val line = CallReactionLine(
            id = reactionSeq++,
            speaker = name,
            emoji = emoji
        )
        _state.value = currentState.copy(reactions = (currentState.reactions + line).takeLast(6))
        scope.launch {
            delay(4000L)
            val s = _state.value ?: return@launch
            _state.value = s.copy(reactions = s.reactions.filterNot { it.id == line.id })
        }
    }

    /**
     * Keeps only the last 3 caption lines: 2 existing plus 2 new leaves the newest 3.
     */
    fun ingestCaptions(lines: List<CaptionLine>) {
        if (lines.isEmpty()) return
        val currentState = _state.value ?: return
        _state.value = currentState.copy(captions = (currentState.captions + lines).takeLast(3))
    }

    /**
     * The flag flips first. Turning on creates and starts a new controller, and turning off stops
     * and drops the existing one. Both callbacks read the latest state, not the one captured here.
     */
    fun toggleCaptions() {
        val currentState = _state.value ?: return
        val turningOn = !currentState.captionsOn
        _state.value = currentState.copy(captionsOn = !currentState.captionsOn)
        if (turningOn) {
            val controller = CaptionController(
                context = appContext,
                // The recognizer stopped: reflect that in state.
                onStopped = {
                    val s = _state.value
                    if (s != null && s.captionsOn) _state.value = s.copy(captionsOn = false)
                    captionController = null
                },
                // Broadcast our finalized speech to the other participants and add it to our own strip.
                onCaption = { text ->
                    broadcastSignal("caption", JSONObject().put("text", text))
                    val s = _state.value
                    if (s != null) {
                        // Uses the same 3-line cap as ingestCaptions for the local "You" line.
                        _state.value = s.copy(captions = (s.captions + CaptionLine("You", text)).takeLast(3))
                    }
                }
            )
            controller.start()
            captionController = controller
        } else {
            captionController?.stop()
            captionController = null
        }
    }

    /**
     * The call id is captured before launching and any request failure is ignored. Local state is
     * not changed here.
     */
    fun setStage(participantId: Long, promote: Boolean) {
        val currentState = _state.value ?: return
        val callId = currentState.call.id
        scope.launch {
            runCatching { apiClient.setCallStage(callId, participantId, promote) }
        }
    }

    // Apply a declined/ended status to the active call.
    fun syncCallStatus(updated: List<CallState>) {
        // A call missing from the given list counts as ended, so passing an empty list ends the
        // session.
        val currentState = _state.value ?: return
        val callId = currentState.call.id
        val updatedCall = updated.firstOrNull { it.id == callId } ?: currentState.call.copy(status = "ended")
        if (updatedCall.status in setOf("declined", "ended")) {
            // disconnect is a suspend function, so it is launched in scope. Unlike endCall, this
            // does not report the end to the server.
            scope.launch { disconnect() }
        } else {
            _state.value = currentState.copy(call = updatedCall)
        }
    }

    /**
     * Enabling needs the screen-capture permission result and is ignored without it. The flag is
     * written to the state read after the suspension, so if the call ended meanwhile the state
     * stays null.
     */
    suspend fun setScreenShareEnabled(enabled: Boolean, projectionData: Intent? = null) {
        val currentState = _state.value ?: return
        if (enabled && projectionData == null) return
        if (enabled) {
            room?.localParticipant?.setScreenShareEnabled(true, projectionData)
        } else {
            room?.localParticipant?.setScreenShareEnabled(false)
        }
        _state.value = _state.value?.copy(screenSharing = enabled)
    }

    /**
     * Does nothing unless a local camera track is published. The refresh afterwards reads the
     * local track into state again.
     */
    suspend fun switchCamera() {
        val track = (room?.localParticipant?.getTrackPublication(Track.Source.CAMERA)?.track) as? LocalVideoTrack ?: return
        track.switchCamera()
        refreshMediaState(_state.value)
    }

    /**
     * Flips this user's own flag, broadcasts it, and also adds or removes "You" in the shared
     * raisedHands list.
     */
    fun toggleHand() {
        val currentState = _state.value ?: return
        val raised = !currentState.myHandRaised
        _state.value = currentState.copy(myHandRaised = raised)
        broadcastSignal("hand", JSONObject().put("raised", raised))
        ingestHand("You", raised)
    }

    // Move into breakout rooms, then reconnect to the call.
    fun setBreakouts(breakouts: List<BreakoutRoom>, assignments: Map<Long, String>) {
        val currentState = _state.value ?: return
        val call = currentState.call
        // Shares the rejoinInFlight guard with rejoinForRole, so only one of them runs at a time.
        if (rejoinInFlight) return
        rejoinInFlight = true
        scope.launch {
            try {
                // The room is left and rejoined only after the server accepts the assignments; the
                // rejoin uses the captured call.
                val ok = runCatching { apiClient.setCallBreakouts(call.id, breakouts, assignments) }.isSuccess
                if (ok) {
                    disconnect()
                    joinInternal(call, connectingToRoomAfterAccept = false)
                } else {
                    // On failure the current session stays connected and only shows an error.
                    _state.value = _state.value?.copy(
                        errorMessage = "Could not create breakout rooms."
                    )
                }
            } catch (_: Throwable) {
                // Reached if disconnect or joinInternal throws. State may already be null after
                // disconnect, and the ?. then leaves it null.
                _state.value = _state.value?.copy(
                    connectionLabel = "Connection failed",
                    errorMessage = "Could not move rooms."
                )
            } finally {
                // Cleared on success, failure and cancellation alike, so a later request is not
                // blocked.
                rejoinInFlight = false
            }
        }
    }

    // Reconnect to the same call, which fetches a fresh token.
    fun rejoinForRole() {
        val currentState = _state.value ?: return
        val call = currentState.call
        if (rejoinInFlight) return
        rejoinInFlight = true
        scope.launch {
            try {
                // disconnect clears state, so joinInternal works from the call captured above.
                disconnect()
                joinInternal(call, connectingToRoomAfterAccept = false)
            } catch (_: Throwable) {
                _state.value = _state.value?.copy(
                    connectionLabel = "Connection failed",
                    errorMessage = "Could not rejoin."
                )
            } finally {
                rejoinInFlight = false
            }
        }
    }

    suspend fun toggleMic() {
        val currentState = _state.value ?: return
        val enabled = !currentState.micEnabled
        // With no room, the flag still flips in state without touching any device.
        room?.localParticipant?.setMicrophoneEnabled(enabled)
        // Read again after the suspension, so a change made meanwhile (or the call's end) stands.
        _state.value = _state.value?.copy(micEnabled = enabled)
    }

    suspend fun toggleCamera() {
        val currentState = _state.value ?: return
        val enabled = !currentState.cameraEnabled
        room?.localParticipant?.setCameraEnabled(enabled)
        // State is read again after the suspension. If the call ended meanwhile, the return skips
        // the refresh.
        refreshMediaState((_state.value ?: return).copy(cameraEnabled = enabled))
    }

    /**
     * Reporting to the server is best effort, and a failed status update still disconnects
     * locally. updateServer = false is used when the server already reported the end.
     */
    suspend fun endCall(updateServer: Boolean = true) {
        val currentState = _state.value ?: return
        if (updateServer) {
            runCatching { apiClient.updateCallStatus(currentState.call.id, "ended") }
        }
        disconnect()
    }

    /**
     * Tears down any earlier session first, so at most one room exists. The initial state is
     * published before the token request, so a label shows at once; the microphone starts on, and
     * the camera starts on only for "video" calls.
     */
    private suspend fun joinInternal(call: CallState, connectingToRoomAfterAccept: Boolean) {
        disconnect()
        val initialCameraEnabled = call.kind == "video"
        val initialState = CallSessionState(
            call = call,
            connectionLabel = if (connectingToRoomAfterAccept) "Joining call..." else "Connecting secure media...",
            micEnabled = true,
            cameraEnabled = initialCameraEnabled,
            screenSharing = false,
            selectedRouteId = preferredRouteId(initialCameraEnabled),
            availableRoutes = availableRoutes(),
            localVideoTrack = null,
            remoteVideoTrack = null,
            remoteParticipantTiles = emptyList(),
            remoteParticipantCount = 0,
            errorMessage = null
        )
        _state.value = initialState
        // Saves the call and notifies the foreground service before any media exists.
        updateForegroundCall(initialState)
        FiniteChatNotifications.cancelIncomingCall(appContext, call.id)

        // A failed fetch becomes null and is handled like a disabled token.
        val token = runCatching { apiClient.fetchLiveKitToken(call.id) }.getOrNull()
        // A call ended or replaced while the token was fetched is neither restored nor connected.
        if (_state.value?.call?.id != call.id) return
        // Every token field must be usable. The failure state keeps the session, so the call
        // screen shows the error instead of closing.
        if (token == null || !token.enabled || token.token.isBlank() || token.serverUrl.isBlank()) {
            _state.value = initialState.copy(
                connectionLabel = "Couldn't connect",
                errorMessage = "Live media is not available for this call."
            )
            return
        }

        // Audio switches to communication mode only once a room will actually be created.
        configureAudioForCall(initialCameraEnabled)
        val createdRoom = LiveKit.create(
            appContext,
            RoomOptions(
                adaptiveStream = true,
                dynacast = true
            )
        )
        room = createdRoom
        // A separate scope for this room lets disconnect stop the collector, the poll loop and the
        // camera retry with one cancel.
        val roomEventScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + callExceptionHandler)
        roomEventScope.launch {
            createdRoom.events.collect { event ->
              runCatching {
                // Each event is handled inside runCatching, so one failing handler does not end
                // the collection.
                when (event) {
                    is RoomEvent.Connected -> refreshMediaState(_state.value?.copy(connectionLabel = if (call.status == "ringing") "Waiting for answer..." else "Connected"))
                    is RoomEvent.Reconnecting -> refreshMediaState(_state.value?.copy(connectionLabel = "Reconnecting..."))
                    is RoomEvent.Reconnected -> refreshMediaState(_state.value?.copy(connectionLabel = "Connected"))
                    is RoomEvent.ParticipantConnected,
                    is RoomEvent.LocalTrackSubscribed,
                    is RoomEvent.TrackSubscribed,
                    is RoomEvent.TrackUnsubscribed,
                    is RoomEvent.TrackMuted,
                    is RoomEvent.TrackUnmuted,
                    is RoomEvent.TrackPublished,
                    is RoomEvent.TrackUnpublished -> refreshMediaState(_state.value)
                    is RoomEvent.ParticipantDisconnected -> {
                        // After the refresh, an empty remote set ends the call and reports it to
                        // the server. endCall is launched in scope, not in this event scope,
                        // because it cancels eventScope through disconnect and would otherwise
                        // cancel itself partway.
                        refreshMediaState(_state.value)
                        // Last remote participant left: end the call
                        if (createdRoom.remoteParticipants.isEmpty()) {
                            scope.launch { endCall(true) }
                        }
                    }
                    is RoomEvent.FailedToConnect -> {
                        // return@collect leaves only this event's handler, and collection
                        // continues.
                        val currentState = _state.value ?: return@collect
                        _state.value = currentState.copy(
                            connectionLabel = "Connection failed",
                            errorMessage = "Unable to connect call",
                        )
                    }
                    is RoomEvent.Disconnected -> {
                        // An error on the event means the connection dropped, while a clean
                        // disconnect shows "Call ended". If state was already cleared, a new state
                        // is built from the captured call so the outcome still shows.
                        val connectionFailed = event.error != null
                        _state.value = _state.value?.copy(
                            connectionLabel = if (connectionFailed) "Connection failed" else "Call ended",
                            errorMessage = if (connectionFailed) "Lost connection." else null
                        ) ?: CallSessionState(
                            call = call,
                            connectionLabel = if (connectionFailed) "Connection failed" else "Call ended",
                            micEnabled = true,
                            cameraEnabled = call.kind == "video",
                            screenSharing = false,
                            selectedRouteId = preferredRouteId(call.kind == "video"),
                            availableRoutes = availableRoutes(),
                            localVideoTrack = null,
                            remoteVideoTrack = null,
                            remoteParticipantTiles = emptyList(),
                            remoteParticipantCount = 0,
                            errorMessage = if (connectionFailed) "Lost connection." else null
                        )
                        // Passes the ended or failed state to the foreground service.
                        updateForegroundCall(_state.value)
                    }
                    else -> Unit
                }
              }.onFailure { throwable ->
                Log.w("CallManager", "call event handler failed", throwable)
              }
            }
        }
        eventScope = roomEventScope

        // Publishing, labelling and polling below start only after connect returns.
        createdRoom.connect(token.serverUrl, token.token)

        val canPublish = token.canPublish
        // Whether this session belongs to the person who placed the call.
        val isCaller = snapshotStore.user()?.id?.let { it == call.callerId } ?: false
        if (canPublish) {
            // Each enable is tried separately, so a camera failure does not stop the microphone.
            runCatching { createdRoom.localParticipant.setMicrophoneEnabled(true) }
            runCatching { createdRoom.localParticipant.setCameraEnabled(initialCameraEnabled) }
        }
        // A ringing call shows "Ringing..." until refreshMediaState sees a remote participant and
        // switches the label to "Connected".
        refreshMediaState(
            _state.value?.copy(
                connectionLabel = if (call.status == "ringing") {
                    "Ringing..."
                } else {
                    "Connected"
                },
                mode = token.mode,
                canPublish = canPublish,
                isHost = isCaller,
            )
        )
        // Polling starts once per join, after the room is connected.
        startStatusPolling(call.id)

        // Retry publishing the camera a few times in case the local track wasn't attached on connect.
        if (initialCameraEnabled && canPublish) {
            // Runs in eventScope, so leaving the room stops the retries. Twelve tries 500 ms apart
            // cover about 6 seconds, and the camera is enabled again only while no camera track is
            // published.
            eventScope?.launch {
                repeat(12) {
                    delay(500L)
                    val hasTrack = room?.localParticipant
                        ?.getTrackPublication(Track.Source.CAMERA)?.track != null
                    if (!hasTrack) {
                        runCatching { room?.localParticipant?.setCameraEnabled(true) }
                    }
                    refreshMediaState(_state.value)
                }
            }
        }
    }

    /**
     * A passed state takes priority over the stored one, and with no room it is stored as it is.
     * Tiles follow the order of the room's remote participant map.
     */
    private fun refreshMediaState(currentState: CallSessionState?) {
        val baseState = currentState ?: _state.value ?: return
        val activeRoom = room
        if (activeRoom == null) {
            _state.value = baseState
            return
        }
        val localVideoTrack =
            (activeRoom.localParticipant.getTrackPublication(Track.Source.CAMERA)?.track) as? VideoTrack
        val remoteParticipants = activeRoom.remoteParticipants.values.toList()

        // Prefer a participant's screen-share over their camera for the tile.
        val participantTiles = remoteParticipants.mapIndexed { index, participant ->
            val screenTrack =
                (participant.getTrackPublication(Track.Source.SCREEN_SHARE)?.track) as? VideoTrack
            // A screen share wins over the camera for the same participant.
            val track = screenTrack
                ?: (participant.getTrackPublication(Track.Source.CAMERA)?.track) as? VideoTrack
            val participantName = participant.name.orEmpty()
            // The id joins index and name, so it changes when the participant order changes.
            CallParticipantTileState(
                id = "remote-$index-$participantName",
                label = participantName.ifBlank {
                    // A blank name falls back to the call participant at the same index, the viewer
                    // left out, then to a number, e.g. index 0 gives "Participant 1".
                    baseState.call.participants.filter { it.id != snapshotStore.user()?.id }.getOrNull(index)?.displayName ?: "Participant ${index + 1}"
                },
                videoTrack = track
            )
        }
        // The first tile that has any video becomes the main remote track.
        val remoteVideoTrack = participantTiles.firstNotNullOfOrNull { it.videoTrack }
        // Pre-connect labels change to "Connected" once anyone remote is present, and other labels
        // such as "Reconnecting..." are kept. For example, "Ringing..." with one remote
        // participant becomes "Connected".
        val connectionLabel = if (
            remoteParticipants.isNotEmpty() &&
            baseState.connectionLabel in PRE_CONNECT_LABELS
        ) {
            "Connected"
        } else {
            baseState.connectionLabel
        }
        _state.value = baseState.copy(
            connectionLabel = connectionLabel,
            availableRoutes = availableRoutes(),
            localVideoTrack = localVideoTrack,
            remoteVideoTrack = remoteVideoTrack,
            remoteParticipantTiles = participantTiles,
            remoteParticipantCount = remoteParticipants.size
        )
        // Runs on every refresh, including each poll, so the service gets repeated updates during
        // a call.
        updateForegroundCall(_state.value)
    }

    /**
     * Cancels any earlier loop first. The cursor carries over when the same call id is rejoined
     * and starts from 0 for a new call.
     */
    private fun startStatusPolling(callId: String) {
        statusPollJob?.cancel()
        if (callSignalCursorFor != callId) {
            callSignalCursor = 0L
            callSignalCursorFor = callId
        }
        // Launched in eventScope so that disconnect ends it; if eventScope is null, no loop
        // starts.
        statusPollJob = eventScope?.launch {
            // Once the call has shown up in the active list, its disappearance ends it.
            var seenActive = false
            while (isActive) {
                // The delay comes first, so the first poll happens 2.5 seconds after connecting.
                delay(2500L)
                refreshMediaState(_state.value)
                val batch = runCatching { apiClient.fetchCallSignals(callSignalCursor) }.getOrNull()
                if (batch != null) {
                    // The cursor moves to the batch's last id before the signals are applied.
                    callSignalCursor = batch.lastSignalId
                    ingestSignalBatch(callId, batch)
                }
                // A failed fetch is skipped and never taken as the call having vanished.
                val calls = runCatching { apiClient.fetchActiveCalls() }.getOrNull()
                if (calls != null) {
                    val updated = calls.firstOrNull { it.id == callId }
                    if (updated != null && updated.status in setOf("ended", "declined")) {
                        // The server already reports the end, so it is not told again. endCall
                        // cancels this loop's scope, and the return stops any further work.
                        endCall(updateServer = false)
                        return@launch
                    }
                    // Absence ends the call only after the call has been seen once, so a new call
                    // that is not listed yet survives. For example, present, present, absent ends
                    // it on the third poll.
                    if (updated != null) {
                        seenActive = true
                    } else if (seenActive) {
                        endCall(updateServer = false)
                        return@launch
                    }
                }
            }
        }
    }

    /**
     * On Android 12+ this picks the speaker for video calls and the earpiece otherwise, and leaves
     * routing alone if that type is absent. Older versions only toggle speakerphone.
     */
    private fun configureAudioForCall(isVideoCall: Boolean) {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val targetRoute = availableRoutes().firstOrNull {
                if (isVideoCall) it.type == AudioRouteType.SPEAKER else it.type == AudioRouteType.EARPIECE
            }
            if (targetRoute != null) {
                val device = audioManager.availableCommunicationDevices.firstOrNull { it.id == targetRoute.id }
                if (device != null) {
                    audioManager.setCommunicationDevice(device)
                }
            }
        } else {
            @Suppress("DEPRECATION")
            audioManager.isSpeakerphoneOn = isVideoCall
        }
    }

    /**
     * Reverses configureAudioForCall: routing is cleared, the mode goes back to normal and
     * speakerphone is turned off.
     */
    private fun restoreAudioDefaults() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.clearCommunicationDevice()
        }
        audioManager.mode = AudioManager.MODE_NORMAL
        @Suppress("DEPRECATION")
        audioManager.isSpeakerphoneOn = false
    }

    /**
     * Falls back to the first listed route, then to 0 when none exist. For example, a video call
     * with no speaker route picks the first entry.
     */
    private fun preferredRouteId(isVideoCall: Boolean): Int {
        val options = availableRoutes()
        return options.firstOrNull {
            if (isVideoCall) it.type == AudioRouteType.SPEAKER else it.type == AudioRouteType.EARPIECE
        }?.id ?: options.firstOrNull()?.id ?: 0
    }

    /**
     * Below Android 12 the fixed ids 1 and 2 are used, and chooseAudioRoute matches them only
     * against this list. On 12+ the ids are device ids, unknown device types are dropped, and
     * distinctBy keeps one entry per id.
     */
    private fun availableRoutes(): List<AudioRouteOption> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return listOf(
                AudioRouteOption(id = 1, label = "Earpiece", type = AudioRouteType.EARPIECE),
                AudioRouteOption(id = 2, label = "Speaker", type = AudioRouteType.SPEAKER)
            )
        }
        val devices = audioManager.availableCommunicationDevices
        return devices.mapNotNull { device ->
            when (device.type) {
                AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> AudioRouteOption(device.id, "Earpiece", AudioRouteType.EARPIECE)
                AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> AudioRouteOption(device.id, "Speaker", AudioRouteType.SPEAKER)
                AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_WIRED_HEADSET,
                AudioDeviceInfo.TYPE_USB_HEADSET -> AudioRouteOption(device.id, "Headset", AudioRouteType.WIRED)
                AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
                AudioDeviceInfo.TYPE_BLE_HEADSET -> {
                    AudioRouteOption(device.id, "Bluetooth", AudioRouteType.BLUETOOTH)
                }
                else -> null
            }
        }.distinctBy { it.id }
    }

    // Persist the current call and pass it to the foreground service's call notification.
    private fun updateForegroundCall(state: CallSessionState?) {
        // Null clears the saved call, and the intent then carries no call extras.
        snapshotStore.saveCurrentCall(state?.call)
        val intent = Intent(appContext, SessionMonitorService::class.java).apply {
            action = "com.torvavia.finitechat.action.UPDATE_CALL"
            state?.call?.let { call ->
                putExtra("extra_call_id", call.id)
                putExtra("extra_conversation_id", call.conversationId)
                putExtra("extra_call_title", call.conversationTitle)
                putExtra("extra_call_kind", call.kind)
                putExtra("extra_call_status", call.status)
                putExtra("extra_caller_name", call.callerName)
            }
        }
        appContext.startForegroundService(intent)
    }

    /**
     * Stops the loop and event scope first, so no handler writes state during teardown, then
     * captions, the room and audio, and finally clears state and the saved call. Unlike clear(),
     * it notifies the service and leaves scope's other children running.
     */
    private suspend fun disconnect() {
        statusPollJob?.cancel()
        statusPollJob = null
        eventScope?.cancel()
        eventScope = null
        captionController?.stop()
        captionController = null
        room?.disconnect()
        room = null
        restoreAudioDefaults()
        _state.value = null
        snapshotStore.saveCurrentCall(null)
        // The call is over — flip the foreground notification back off the call session.
        appContext.startService(
            Intent(appContext, SessionMonitorService::class.java).apply {
                // The action is sent with no call extras, and startService is used here instead of
                // startForegroundService.
                action = "com.torvavia.finitechat.action.UPDATE_CALL"
            }
        )
    }

    /**
     * These labels must match the literal strings set in joinInternal exactly, or they will not
     * switch to "Connected".
     */
    private companion object {
        // Connection labels that switch to "Connected" once a remote participant appears.
        val PRE_CONNECT_LABELS = setOf(
            "Connecting secure media...",
            "Joining call...",
            "Ringing...",
            "Waiting for answer..."
        )
    }

}
