package com.torvavia.finitechat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainViewModel(private val container: AppContainer) : ViewModel() {
    private val _uiState = MutableStateFlow(MainUiState())

    private var refreshJob: Job? = null
    private var appInForeground = false

    private suspend fun refreshWorkspaceWithRetry(
        markLoading: Boolean,
        selectOverride: Long? = null,
        retries: Int = 1,
    ) {
        // Coercing to at least 1 guarantees one attempt; retries = 3 gives up to three attempts
        // with two 750 ms waits, and the last failure is rethrown.
        var remaining = retries.coerceAtLeast(1)
        var lastError: Throwable? = null
        while (remaining > 0) {
            try {
                refreshWorkspace(markLoading, selectOverride, false)
                return
            } catch (t: Throwable) {
                lastError = t
                remaining -= 1
                if (remaining > 0) {
                    delay(750)
                }
            }
        }
        // The loop always runs at least once, so lastError is set by here; the fallback only
        // satisfies the nullable type.
        throw lastError ?: IllegalStateException("FiniteChat refresh retry failed without an error.")
    }

    private fun restoreCachedWorkspace(error: Throwable): Boolean {
        // With no cached user there is nothing to show, so the caller gets false and must handle
        // the error itself.
        val cachedUser = container.snapshotStore.user() ?: return false
        val cachedConversations = container.snapshotStore.conversationState()
        val cachedCalls = container.snapshotStore.calls()
        // The previous selection survives only if the cached list still holds it; otherwise 0L
        // marks no selection.
        val desired = getUiStateInternal().selectedConversationId
            .takeIf { cachedConversations.any { conversation -> conversation.id == it } }
            ?: 0L
        _uiState.value = MainUiState(
            user = cachedUser,
            directory = getUiStateInternal().directory,
            conversations = cachedConversations,
            calls = cachedCalls,
            selectedConversationId = desired,
            activeCall = getUiStateInternal().activeCall,
            loading = false,
            sending = false,
            error = error.message ?: "FiniteChat could not open the workspace.",
            errorNeedsSetup = false,
            offline = true,
        )
        debugState("restoreCachedWorkspace")
        processPendingRoute(cachedCalls)
        return true
    }

    private fun signInError(error: Throwable): String {
        return if (
            error is UnknownHostException ||
                error is ConnectException ||
                error is SocketTimeoutException ||
                error is SSLException ||
                error is SocketException ||
                error is InterruptedIOException
        ) {
            "You appear to be offline. Check your connection and try again."
        } else {
            error.message ?: "Unable to sign in."
        }
    }

    /**
     * Polls the workspace while the app is in the foreground and a user is
     * signed in: every 4 seconds, or every 2 seconds while a call is active.
     */
    private fun startRefreshLoop() {
        // This guard keeps a single polling loop alive, so repeated calls are harmless.
        if (!appInForeground || getUiStateInternal().user == null || refreshJob?.isActive == true) {
            return
        }
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            while (true) {
                // The interval is re-read on every pass, so starting or ending a call changes the
                // pace from the next tick.
                val cadenceMillis = if (getUiStateInternal().activeCall != null) 2_000L else 4_000L
                delay(cadenceMillis)
                try {
                    refreshWorkspace(markLoading = false, isBackgroundPoll = true)
                } catch (t: Throwable) {
                    // A failed poll is reported but does not end the loop.
                    handleRefreshFailure(t, showLoading = false)
                }
            }
        }
    }

    // ---------------------------------------------------------------------
    // RTC / calls
    // ---------------------------------------------------------------------

    fun acceptIncomingCall(call: CallState) {
        viewModelScope.launch {
            try {
                container.callManager.acceptAndJoin(call)
                // The conversation is selected only after the join succeeds.
                selectConversation(call.conversationId)
            } catch (t: Throwable) {
                _uiState.value = getUiStateInternal().copy(error = t.message ?: "Call could not be accepted.")
            }
        }
    }

    // ---------------------------------------------------------------------
    // Participants
    // ---------------------------------------------------------------------

    fun addParticipant(userId: Long) {
        // The id is captured before launching, so changing the selection meanwhile cannot redirect
        // the add.
        val conversationId = getUiStateInternal().selectedConversationId
        if (conversationId <= 0L) return
        viewModelScope.launch {
            runCatching {
                container.apiClient.addParticipant(conversationId, userId)
            }.onSuccess {
                refresh(markLoading = true)
            }.onFailure { t ->
                _uiState.value = getUiStateInternal().copy(error = t.message ?: "Could not add the member.")
            }
        }
    }

    // ---------------------------------------------------------------------
    // AI assistant
    // ---------------------------------------------------------------------

    fun askAi(question: String) {
        val q = question.trim()
        // While an answer is pending, further questions are ignored.
        if (q.isEmpty() || getUiStateInternal().aiLoading) return
        _uiState.value = getUiStateInternal().copy(aiLoading = true, aiAnswer = null)
        viewModelScope.launch {
            val answer = try {
                container.apiClient.askAi(q)
            } catch (error: Throwable) {
                // A failed request still yields an answer, so aiLoading is always cleared below.
                AiAnswer("Could not reach the assistant right now.")
            }
            _uiState.value = getUiStateInternal().copy(aiLoading = false, aiAnswer = answer)
        }
    }

}
