package com.torvavia.finitechat

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {
    val container = (application as FiniteChatApplication).container
    private val _uiState = MutableStateFlow(MainUiState())

    fun startCallWithUser(userId: Long, kind: String) {
        closeUserProfile()
        viewModelScope.launch {
            try {
                val conversationId = container.apiClient.createConversation(
                    kind = "direct",
                    title = "",
                    participantIds = listOf(userId),
                    "",
                    "team",
                    ""
                )
                // The workspace is refreshed before the call starts, so the new conversation
                // exists locally and is preferred for selection.
                refreshWorkspace(refreshDirectory = true, preferredConversationId = conversationId)
                val call = container.apiClient.startCall(conversationId = conversationId, kind = kind, "call")
                container.callManager.placeCall(call)
                _uiState.value = uiStateInternal.copy(calls = mergeCall(uiStateInternal.calls, call))
            } catch (error: Throwable) {
                // A thrown error without a message falls back to fixed text.
                _uiState.value = uiStateInternal.copy(error = error.message ?: "Call could not start.")
            }
        }
    }

    fun switchCamera() {
        viewModelScope.launch {
            // Failures are discarded here; no error reaches the UI state.
            runCatching { container.callManager.switchCamera() }
        }
    }

    fun toggleCamera() {
        viewModelScope.launch {
            runCatching { container.callManager.toggleCamera() }
        }
    }

    fun toggleMic() {
        viewModelScope.launch {
            runCatching { container.callManager.toggleMic() }
        }
    }

    fun toggleReaction(message: MessageState, reaction: String) {
        val user = uiStateInternal.user
        // Reacting to one's own message is rejected locally, before any request is sent; with no
        // signed-in user the check is skipped.
        if (user != null && message.senderId == user.id) {
            _uiState.value = uiStateInternal.copy(error = "You can't react to your own message.")
            return
        }
        viewModelScope.launch {
            try {
                val updated = decryptMessage(container.apiClient.toggleReaction(message.id, reaction))
                // Only the message whose id matches the server's reply is replaced; the rest keep
                // their order and state.
                _uiState.value = clearedTransientState().copy(
                    messages = uiStateInternal.messages.map { item ->
                        if (item.id == updated.id) updated else item
                    }
                )
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(error = error.message ?: "Reaction could not be updated.")
            }
        }
    }

}
