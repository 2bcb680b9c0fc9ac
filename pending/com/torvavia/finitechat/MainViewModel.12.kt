package com.torvavia.finitechat

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : ViewModel() {
    private val container: AppContainer = (application as FiniteChatApplication).container
    private val _uiState = MutableStateFlow(MainUiState())

    fun sendThreadReply(text: String) {
        val s = getUiStateInternal()
        // With no open thread this is a no-op.
        val rootId = s.threadRootId ?: return
        val content = text.trim()
        // Whitespace-only text is rejected, and so is a reply while another is still in flight.
        if (content.isBlank() || s.threadSending) return
        // The thread's own conversation id wins over the selected one; ids of zero or below abort.
        val convId: Long = s.threadMessages.firstOrNull()?.conversationId ?: s.selectedConversationId
        if (convId <= 0) return
        viewModelScope.launch {
            _uiState.value = s.copy(error = null, threadSending = true)
            try {
                val client = container.apiClient
                val encrypted = container.crypto.encrypt(messageText = content, conversationId = convId)
                val sent = client.sendMessage(
                    conversationId = convId,
                    encryptedBody = encrypted,
                    threadRootId = rootId,
                )
                val decrypted = decryptMessage(sent)
                // Add the sent reply to the open thread, dropping duplicates by id
                val updatedThread = (getUiStateInternal().threadMessages + decrypted)
                    .distinctBy { it.id }
                    .sortedBy { it.id }
                // State is re-read after the suspending calls, so changes made while sending are
                // not lost.
                _uiState.value = getUiStateInternal().copy(threadMessages = updatedThread, threadSending = false)
                refresh(true)
            } catch (error: Throwable) {
                // An exception with no message still gets a readable error.
                _uiState.value = getUiStateInternal().copy(
                    error = error.message ?: "Reply could not be sent.",
                    threadSending = false,
                )
            }
        }
    }

    /**
     * Optimistic update: the flag flips locally before the server call, and on failure it is
     * flipped back to !archived on the current list, so other changes made meanwhile are kept.
     */
    fun setConversationArchived(conversation: ConversationState, archived: Boolean) {
        _uiState.value = getUiStateInternal().copy(
            conversations = getUiStateInternal().conversations.map { current ->
                if (current.id == conversation.id) current.copy(archived = archived) else current
            },
        )
        viewModelScope.launch {
            runCatching { container.apiClient.setConversationArchived(conversation.id, archived) }
                .onFailure { error ->
                    _uiState.value = getUiStateInternal().copy(
                        error = error.message ?: "Chat could not be updated.",
                        conversations = getUiStateInternal().conversations.map { current ->
                            if (current.id == conversation.id) current.copy(archived = !archived) else current
                        },
                    )
                }
        }
    }

    /**
     * Unlike archiving, the blocked flag changes only after the server call succeeds; on failure
     * the list is left untouched and only the error is set.
     */
    fun setConversationBlocked(conversation: ConversationState, blocked: Boolean) {
        viewModelScope.launch {
            runCatching { container.apiClient.blockConversationUser(conversation.id, blocked) }
                .onSuccess {
                    _uiState.value = getUiStateInternal().copy(
                        conversations = getUiStateInternal().conversations.map { current ->
                            if (current.id == conversation.id) current.copy(blocked = blocked) else current
                        },
                    )
                }.onFailure { error ->
                _uiState.value = getUiStateInternal().copy(error = error.message ?: "Chat could not be updated.")
            }
        }
    }

    /**
     * Same as blocking: muted is applied only after the server confirms it.
     */
    fun setConversationMuted(conversation: ConversationState, muted: Boolean) {
        viewModelScope.launch {
            runCatching { container.apiClient.updateConversationPrefs(conversation.id, muted = muted) }
                .onSuccess {
                    _uiState.value = getUiStateInternal().copy(
                        conversations = getUiStateInternal().conversations.map { current ->
                            if (current.id == conversation.id) current.copy(muted = muted) else current
                        },
                    )
                }.onFailure { error ->
                _uiState.value = getUiStateInternal().copy(error = error.message ?: "Chat could not be updated.")
            }
        }
    }

}
