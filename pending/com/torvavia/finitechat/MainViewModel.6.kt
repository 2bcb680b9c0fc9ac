package com.torvavia.finitechat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainViewModel(
    private val container: AppContainer
) : ViewModel() {
    private val _uiState = MutableStateFlow(MainUiState())

    fun declineIncomingCall(call: CallState) {
        val appContext = container.appContext
        // The notification is cancelled before the network call, so it disappears even if
        // declining fails.
        FiniteChatNotifications.cancelIncomingCall(appContext, call.id)
        viewModelScope.launch {
            try {
                container.apiClient.declineCall(call.id)
                refresh(true)
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(error = error.message ?: "Call could not be declined.")
            }
        }
    }

    fun deleteConversation(conversation: ConversationState) {
        // Optimistically remove from the visible list so the UI updates instantly.
        val optimistic = uiStateInternal.conversations.filterNot { it.id == conversation.id }
        _uiState.value = uiStateInternal.copy(conversations = optimistic)
        viewModelScope.launch {
            try {
                container.apiClient.deleteConversationMembership(conversation.id)
            } catch (error: Throwable) {
                // Revert on failure and surface a short error so the user knows.
                _uiState.value = uiStateInternal.copy(
                    conversations = (uiStateInternal.conversations + conversation).distinctBy { it.id },
                    error = error.message ?: "Chat could not be deleted."
                )
            }
        }
    }

    fun deleteMessage(message: MessageState) {
        viewModelScope.launch {
            try {
                val deleted = container.apiClient.deleteMessage(message.id)
                // Substitute the server's copy in place, without any reload.
                val decrypted = decryptMessage(deleted)
                // Only the entry with the matching id is replaced. If the message has left the
                // list meanwhile, the list stays unchanged.
                _uiState.value = clearedTransientState().copy(
                    messages = uiStateInternal.messages.map { if (it.id == decrypted.id) decrypted else it }
                )
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(
                    error = error.message ?: "Message could not be deleted."
                )
            }
        }
    }

    fun dismissUpdate() {
        // Progress is reset to 0 so a later offer starts from an empty bar.
        _uiState.value = uiStateInternal.copy(updateAvailable = null, updateProgress = 0, updateError = null)
    }

    fun downloadAndInstallUpdate() {
        val info = uiStateInternal.updateAvailable ?: return
        if (uiStateInternal.updateDownloading) return
        val context = container.appContext
        // Without install permission, only the settings request is made. Nothing is downloaded
        // until the user taps Update again.
        if (!AppUpdater.canInstall(context)) {
            AppUpdater.requestInstallPermission(context)
            _uiState.value = uiStateInternal.copy(
                updateError = "Allow FiniteChat to install apps, then tap Update again."
            )
            return
        }
        // The downloading flag is set before the coroutine starts, so a second tap is rejected by
        // the check above.
        _uiState.value = uiStateInternal.copy(updateDownloading = true, updateProgress = 0, updateError = null)
        viewModelScope.launch {
            AppUpdater.downloadAndInstall(context, info).fold(
                onSuccess = {
                    _uiState.value = uiStateInternal.copy(updateDownloading = false, updateAvailable = null)
                },
                onFailure = { error ->
                    _uiState.value = uiStateInternal.copy(
                        updateDownloading = false,
                        updateError = error.message ?: "Update could not be downloaded."
                    )
                }
            )
        }
    }

    fun editMessage(message: MessageState, nextText: String) {
        val conversationId = message.conversationId
        viewModelScope.launch {
            try {
                val client = container.apiClient
                // The text is encrypted for the message's own conversation, not for the one
                // currently open.
                val encrypted = container.crypto.encrypt(nextText, conversationId)
                val updated = client.editMessage(message.id, encrypted)
                val decrypted = decryptMessage(updated)
                _uiState.value = clearedTransientState().copy(
                    messages = uiStateInternal.messages.map { if (it.id == decrypted.id) decrypted else it }
                )
            } catch (error: Throwable) {
                _uiState.value = uiStateInternal.copy(
                    error = error.message ?: "Message could not be edited."
                )
            }
        }
    }

}
