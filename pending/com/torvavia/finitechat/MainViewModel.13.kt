package com.torvavia.finitechat

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Throws ClassCastException if the app's Application is not FiniteChatApplication.
     */
    private val container: AppContainer = (app as FiniteChatApplication).container
    private val _uiState = MutableStateFlow(MainUiState(loading = true))
    private var refreshJob: Job? = null

    fun setConversationPinned(conversation: ConversationState, pinned: Boolean) {
        viewModelScope.launch {
            runCatching {
                container.apiClient.updateConversationPrefs(conversation.id, pinned = pinned)
            }.onSuccess {
                // The pin is shown only after the server accepts it, and the state is read again
                // here so changes made during the request are kept.
                _uiState.value = getUiStateInternal().copy(
                    conversations = getUiStateInternal().conversations.map { item ->
                        if (item.id == conversation.id) item.copy(pinned = pinned) else item
                    }
                )
            }.onFailure { error ->
                _uiState.value = getUiStateInternal().copy(error = error.message ?: "Chat could not be updated.")
            }
        }
    }

    fun setPendingReply(message: MessageState?) {
        _uiState.value = getUiStateInternal().copy(pendingReply = message)
    }

    fun setScreenShare(enabled: Boolean, data: Intent?) {
        viewModelScope.launch {
            runCatching {
                container.callManager.setScreenShareEnabled(enabled, data)
            }.onFailure { error ->
                _uiState.value = getUiStateInternal().copy(error = error.message ?: "Screen share could not be updated.")
            }
        }
    }

    fun signIn(emailOrPhone: String, password: String) {
        viewModelScope.launch {
            _uiState.value = getUiStateInternal().copy(signingIn = true, error = null)
            runCatching {
                container.apiClient.login(emailOrPhone, password)
                // Inside runCatching, so a failure while opening the workspace also resets to the
                // login screen with an error.
                openWorkspace(true)
            }.onFailure { error ->
                _uiState.value = getUiStateInternal().copy(
                    signingIn = false,
                    needsLogin = true,
                    error = signInError(error)
                )
            }
        }
    }

    fun signOut() {
        viewModelScope.launch {
            // Each remote step runs in its own runCatching, so a failed call end or logout never
            // stops the local stores from being cleared below.
            runCatching { container.callManager.endCall(sendEnd = false) }
            runCatching { container.apiClient.logout() }
            container.snapshotStore.clear()
            container.crypto.clear()
            refreshJob?.cancel()
            // Replaces the whole state rather than copying it, so nothing from the signed-out
            // session carries over.
            _uiState.value = MainUiState(loading = false, needsLogin = true)
        }
    }

    fun startCall(kind: String, mode: String) {
        val conversationId = getUiStateInternal().selectedConversationId
        // An id of zero or less means no conversation is selected, so no call is attempted.
        if (conversationId <= 0L) return
        viewModelScope.launch {
            runCatching {
                val call = container.apiClient.startCall(conversationId, kind, mode)
                container.callManager.placeCall(call)
                _uiState.value = getUiStateInternal().copy(calls = mergeCall(getUiStateInternal().calls, call))
            }.onFailure { error ->
                _uiState.value = getUiStateInternal().copy(error = error.message ?: "Call could not start.")
            }
        }
    }

}
