package com.torvavia.finitechat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONException

class MainViewModel(private val container: AppContainer) : ViewModel() {

    private val _uiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = _uiState.asStateFlow()

    private var refreshJob: Job? = null
    private val refreshMutex = Mutex()
    private var consecutiveRefreshFailures = 0
    private val refreshFailureThreshold = 3

    private var pendingRoute: ChatRouteRequest? = null
    private var commandsLoaded = false
    private var lastTypingAt = 0L

    private var lastSignalId: Long = container.snapshotStore.lastSignalId()
    private var previousActiveCallId: String? = null

    private var appInForeground = true

    init {
        viewModelScope.launch {
            // collectLatest drops the handling of an older call state as soon as a newer one
            // arrives, so only the latest call drives the tones.
            container.callManager.state.collectLatest { call ->
                val engine = container.callEngine
                if (call?.isIncoming == true && call.isRinging) {
                    engine.startRingtone()
                    engine.startRingback()
                } else if (call?.isOutgoing == true && call.isRinging) {
                    engine.startRingback()
                } else if (call?.isActive == true) {
                    engine.stopRingtone()
                    engine.stopRingback()
                    acceptIncomingCall(call)
                } else {
                    engine.stopRingtone()
                    engine.stopRingback()
                }
            }
        }
        bootstrap()
        checkForUpdate(false)
    }

    /** Clears the error banner state. */
    private fun clearedTransientState(state: MainUiState = uiStateInternal): MainUiState =
        state.copy(isError = false, errorMessage = null)

    /** Hook for state tracing; does nothing. */
    private fun debugState(message: String) {}

    private suspend fun decryptMessage(message: MessageState): MessageState {
        if (message.deleted) {
            // Deleted messages lose their body without any decryption attempt.
            return message.copy(body = "")
        }
        // Without a payload the message keeps its existing body.
        val payload = message.encryptedPayload ?: return message
        return runCatching {
            val decrypted = container.crypto.decrypt(payload, message.conversationId)
            message.copy(body = decrypted, decryptionFailed = false)
        }.getOrElse {
            message.copy(body = "", decryptionFailed = true)
        }
    }

    private suspend fun decryptMessages(messages: List<MessageState>): List<MessageState> =
        messages.map { decryptMessage(it) }

    private suspend fun decryptScheduled(items: List<ScheduledItem>): List<ScheduledItem> =
        items.map { item ->
            val payload = item.encryptedPayload
            // Only items with a blank body and a payload are decrypted; a blank result also keeps
            // the item as it was.
            if (item.body.isBlank() && payload != null) {
                // A failed decryption leaves the item untouched.
                val text = runCatching {
                    container.crypto.decrypt(payload, item.conversationId)
                }.getOrDefault("")
                if (!text.isBlank()) item.copy(body = text) else item
            } else {
                item
            }
        }

    private val uiStateInternal: MainUiState
        get() = _uiState.value

    private fun handleRefreshFailure(error: Throwable, surfaceImmediately: Boolean) {
        // A 401 wipes the session, keys and snapshot and replaces the whole UI state, without
        // counting toward the failure threshold.
        if (error is ApiException && error.code == 401) {
            refreshJob?.cancel(null)
            refreshJob = null
            container.apiClient.clearSession()
            container.crypto.clear()
            container.snapshotStore.clear()
            _uiState.value = MainUiState(isLoading = false, isUnauthenticated = true)
            return
        }
        consecutiveRefreshFailures += 1
        // Transient failures stay hidden until the threshold is reached.
        val surface = surfaceImmediately || consecutiveRefreshFailures >= refreshFailureThreshold
        if (surface) {
            _uiState.value = uiStateInternal.copy(
                isError = true,
                errorMessage = error.message ?: "FiniteChat could not refresh right now."
            )
        }
        debugState(if (surface) "refresh failure surfaced" else "refresh failure suppressed")
    }

    private fun mergeCall(calls: List<CallState>, call: CallState): List<CallState> =
        (calls.filter { it.id != call.id } + call).sortedByDescending { it.createdAt }

    @Throws(JSONException::class)
    private suspend fun openWorkspace(isPullRefresh: Boolean) {
        // The user is saved and crypto unlocked before any state change or refresh, so a throw
        // here leaves the UI state untouched.
        val bootstrap = container.apiClient.bootstrap()
        container.snapshotStore.saveUser(bootstrap.user)
        container.crypto.unlock(bootstrap.user, bootstrap.encryption)
        _uiState.value = uiStateInternal.copy(
            isUnlocking = false,
            isUnauthenticated = false,
            errorMessage = null,
            user = bootstrap.user
        )
        // A pull refresh gets 3 attempts; a silent open gets only 1.
        refreshWorkspaceWithRetry(isPullRefresh, attempts = if (isPullRefresh) 3 else 1)
        // The refresh loop only starts while the app is in the foreground.
        if (appInForeground) {
            startRefreshLoop()
        }
    }

    private fun processPendingRoute(calls: List<CallState>) {
        val route = pendingRoute ?: return
        if (uiStateInternal.pendingLink && uiStateInternal.user != null) {
            _uiState.value = uiStateInternal.copy(pendingLink = false)
        }
        val call = calls.firstOrNull { it.id == route.callId }
        // A conversationId of 0 or below means the route selects no conversation.
        if (route.conversationId > 0L && uiStateInternal.selectedConversationId != route.conversationId) {
            selectConversation(route.conversationId)
        }
        if (route.acceptCall && call != null) {
            pendingRoute = null
            acceptIncomingCall(call)
            return
        }
        // A call-accept route waits until the call shows up.
        if (!route.acceptCall) {
            pendingRoute = null
        }
    }
}
