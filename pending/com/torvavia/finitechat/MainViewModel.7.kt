package com.torvavia.finitechat

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.AuthenticatedUrl

class MainViewModel : ViewModel() {
    private lateinit var container: AppContainer

    private val _uiState = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = _uiState

    fun endActiveCall() {
        viewModelScope.launch {
            runCatching { container.callManager.endCall() }
                .onFailure { error ->
                    _uiState.value = getUiStateInternal().copy(errorText = error.message ?: "Call could not end cleanly.")
                }
        }
    }

    fun forwardMessage(message: MessageState, targetConversationId: Long) {
        viewModelScope.launch {
            runCatching {
                // The plaintext is encrypted again for the target conversation instead of reusing
                // the source ciphertext.
                val encrypted = container.crypto.encrypt(message.body, targetConversationId)
                container.apiClient.forwardMessage(
                    targetConversationId,
                    encrypted,
                    message.id,
                )
            }.onFailure { error ->
                _uiState.value = getUiStateInternal().copy(errorText = error.message ?: "Message could not be forwarded.")
            }
        }
    }

    fun loadOlderMessages() {
        val current = getUiStateInternal()
        val conversationId = current.selectedConversationId
        // Ids of zero or below count as absent. The flag check skips a request while one is
        // already pending.
        if (conversationId <= 0 || !current.hasMoreBefore || current.oldestMessageId <= 0 || current.loadingOlderMessages) {
            return
        }
        viewModelScope.launch {
            _uiState.value = current.copy(loadingOlderMessages = true)
            runCatching {
                // Fetch a page of 60 messages older than the oldest one currently shown.
                val page = container.apiClient.fetchMessages(
                    conversationId,
                    60,
                    current.oldestMessageId,
                )
                val older = decryptMessages(page.messages)
                // The fetch suspends, so the user may have switched chats meanwhile. Older
                // messages are dropped rather than merged into another conversation.
                if (getUiStateInternal().selectedConversationId != conversationId) {
                    _uiState.value = getUiStateInternal().copy(loadingOlderMessages = false)
                    return@launch
                }
                // Older messages go first to keep the list oldest to newest. distinctBy keeps the
                // first occurrence, so on an overlapping id the fetched copy wins.
                _uiState.value = clearedTransientState().copy(
                    messages = (older + getUiStateInternal().messages).distinctBy { it.id },
                    loadingOlderMessages = false,
                    hasMoreBefore = page.hasMoreBefore,
                    oldestMessageId = page.oldestMessageId,
                )
            }.onFailure { error ->
                _uiState.value = getUiStateInternal().copy(
                    loadingOlderMessages = false,
                    errorText = error.message ?: "Older messages could not be loaded.",
                )
            }
        }
    }

    fun markConversationRead(conversation: ConversationState) {
        viewModelScope.launch {
            runCatching { container.apiClient.updateConversationPrefs(conversation.id, true) }
                .onSuccess {
                    _uiState.value = getUiStateInternal().copy(
                        conversations = getUiStateInternal().conversations.map {
                            // The unread count is reset only for this conversation, and only after
                            // the server call succeeded.
                            if (it.id == conversation.id) it.copy(unreadCount = 0) else it
                        },
                    )
                }
                .onFailure { error ->
                    _uiState.value = getUiStateInternal().copy(errorText = error.message ?: "Chat could not be updated.")
                }
        }
    }

    fun imageAuth(message: MessageState): AuthenticatedUrl? {
        // A missing or blank attachment id or cookie gives null, not a half-built request.
        val attachmentId = message.attachmentId?.takeIf { it.isNotBlank() } ?: return null
        val cookie = container.sessionStore.cookie()?.takeIf { it.isNotBlank() } ?: return null
        // trimEnd avoids a double slash when the base ends in '/'. Uri.encode keeps the id a
        // single path segment.
        val url = "${FiniteChatConfig.chatUri.toString().trimEnd('/')}/api/attachments/${Uri.encode(attachmentId)}"
        return AuthenticatedUrl(url, cookie)
    }

}
