package com.torvavia.finitechat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel : ViewModel() {
    private val container: AppContainer = FiniteChatApplication.from(FiniteChatApplication.instance).container
    private val _uiState = MutableStateFlow(MainUiState())

    fun refresh(force: Boolean) {
        viewModelScope.launch {
            runCatching {
                refreshWorkspace(force)
            }.onFailure { throwable ->
                handleRefreshFailure(throwable, force)
            }
        }
    }

    fun removeParticipant(userId: Long) {
        // The conversation is captured before launching. A non-positive id means none is selected,
        // so nothing is sent.
        val conversationId = uiStateInternal.selectedConversationId
        if (conversationId <= 0L) return

        viewModelScope.launch {
            runCatching {
                container.apiClient.removeParticipant(conversationId, userId)
            }.onSuccess {
                // A successful removal forces a full refresh so the member list matches the
                // server.
                refresh(force = true)
            }.onFailure { throwable ->
                _uiState.value = uiStateInternal.copy(statusMessage = throwable.message ?: "Could not remove the member.")
            }
        }
    }

    fun reportConversation(conversationId: Long, reason: String) {
        viewModelScope.launch {
            runCatching {
                container.apiClient.reportConversation(conversationId, reason)
            }.onSuccess {
                _uiState.value = uiStateInternal.copy(statusMessage = "Report sent.")
            }.onFailure { throwable ->
                _uiState.value = uiStateInternal.copy(statusMessage = throwable.message ?: "Report could not be sent.")
            }
        }
    }

    fun resolveAudioUri(message: MessageState, onResolved: (String?) -> Unit) {
        // A blank attachment id resolves to null at once, without a network call.
        if (message.attachmentId.isBlank()) {
            onResolved(null)
            return
        }

        viewModelScope.launch {
            runCatching {
                val encrypted = container.apiClient.downloadAttachment(message.attachmentId)
                val decrypted = decryptMediaPayload(encrypted.mediaKey, encrypted.payload, encrypted.mimeType)
                // The MIME type is lowercased before matching, so "Audio/WAV" maps to wav. Any
                // type not listed falls back to mp3.
                val ext = when (encrypted.mimeType.lowercase()) {
                    "audio/mp4", "audio/aac" -> "m4a"
                    "audio/wav" -> "wav"
                    else -> "mp3"
                }
                val file = withContext(Dispatchers.IO) {
                    File.createTempFile("finitechat-audio-", ".$ext", container.appContext.cacheDir)
                }
                file.writeBytes(decrypted.payload)
                file.toURI().toString()
            }.onSuccess(onResolved).onFailure {
                onResolved(null)
            }
        }
    }

    fun saveMessage(message: MessageState) {
        // The new flag is taken from the message as passed in, not re-read from state, so two
        // quick taps on the same stale item send the same value twice.
        val nextSaved = !message.saved
        viewModelScope.launch {
            runCatching {
                container.apiClient.setSaved(message.id, nextSaved)
            }.onSuccess {
                _uiState.value = uiStateInternal.copy(
                    messages = uiStateInternal.messages.map { item ->
                        if (item.id == message.id) item.copy(saved = nextSaved) else item
                    },
                    savedMessages = if (nextSaved) {
                        // Saving leaves the saved list unchanged here. Only unsaving updates it
                        // locally, by dropping the message.
                        uiStateInternal.savedMessages
                    } else {
                        uiStateInternal.savedMessages.filterNot { it.id == message.id }
                    },
                )
            }.onFailure { throwable ->
                _uiState.value = uiStateInternal.copy(statusMessage = throwable.message ?: "Message could not be saved.")
            }
        }
    }

    fun scheduleMessage(body: String, scheduledAtMs: Long) {
        val conversationId = uiStateInternal.selectedConversationId
        val trimmed = body.trim()
        if (conversationId <= 0L || trimmed.isEmpty()) return
        viewModelScope.launch {
            runCatching {
                val seenAt = System.currentTimeMillis()
                // Expiry counts from the moment of scheduling, not from scheduledAtMs. For
                // example, with expirySeconds = 3600 and seenAt = 1,000,000, expiresAt is
                // 1,000,000 + 3,600,000 = 4,600,000 ms. The 1000L keeps the product in Long
                // arithmetic.
                val encrypted = container.sessionClient.encryptConversationMessage(
                    conversationId = conversationId,
                    plaintext = trimmed,
                    clientMessageId = UUID.randomUUID().toString(),
                    payloadType = "text",
                    attachmentId = "",
                    durationMs = 0,
                    expiresAt = seenAt + (uiStateInternal.expirySeconds * 1000L),
                    displayPayload = MlsMessagePayload(text = trimmed),
                    sentAt = seenAt,
                )
                container.apiClient.scheduleMessage(
                    conversationId = conversationId,
                    ciphertext = encrypted.ciphertextBase64,
                    clientMessageId = encrypted.clientMessageId,
                    scheduledAt = scheduledAtMs,
                )
            }.onSuccess {
                _uiState.value = _uiState.value.copy(
                    statusMessage = "Scheduled for ${formatScheduledLabel(scheduledAtMs)}",
                )
            }.onFailure { throwable ->
                _uiState.value = _uiState.value.copy(statusMessage = throwable.message ?: "Message could not be scheduled.")
            }
        }
    }

    fun selectConversation(conversationId: Long) {
        viewModelScope.launch {
            // The selection is written before the fetch starts so that the check after decryption
            // compares against the most recent pick and drops a response for a conversation the
            // user has already left.
            _uiState.value = uiStateInternal.copy(
                selectedConversationId = conversationId,
                messagesLoading = true,
            )
            runCatching {
                val response = container.apiClient.fetchMessages(conversationId)
                val decryptedMessages = decryptMessages(response.messages)
                // Drop the result if the user switched conversations while loading.
                if (uiStateInternal.selectedConversationId == conversationId) {
                    // This starts from the cleared transient state rather than the current state,
                    // so fields left over from the previous conversation do not carry into this
                    // one.
                    _uiState.value = clearedTransientState().copy(
                        selectedConversationId = conversationId,
                        messages = decryptedMessages,
                        messagesLoading = false,
                        hasMoreBefore = response.hasMoreBefore,
                        oldestLoadedMessageId = response.oldestMessageId,
                        typingUserIds = emptyList(),
                    )
                }
                debugState("selectConversation success")
            }.onFailure { throwable ->
                _uiState.value = uiStateInternal.copy(
                    messagesLoading = false,
                    statusMessage = throwable.message ?: "Messages could not be loaded.",
                )
                debugState("selectConversation failure")
            }
        }
    }
}
