package com.torvavia.finitechat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainViewModel(
    private val container: AppContainer,
) : ViewModel() {
    private val _uiState = MutableStateFlow(MainUiState())
    private var lastTypingAt: Long = 0L

    fun sendMessage(draft: String, pendingShares: List<PendingShareItem>) {
        val state = getUiStateInternal()
        val conversationId = state.selectedConversationId
        // Ignore the call when no conversation is selected or a send is already marked in
        // progress.
        if (conversationId <= 0L || state.sendingMessage) return
        viewModelScope.launch {
            _uiState.value = state.copy(errorMessage = null, sendingMessage = true)
            runCatching {
                val trimmedDraft = draft.trim()
                val results = mutableListOf<MessageState>()
                if (pendingShares.isEmpty()) {
                    val payload = container.crypto.encrypt(trimmedDraft, conversationId)
                    results += container.apiClient.sendMessage(
                        conversationId = conversationId,
                        ciphertext = payload,
                        replyToId = state.pendingReply?.id,
                    )
                } else {
                    pendingShares.forEachIndexed { index, item ->
                        val attachment = container.apiClient.uploadAttachment(conversationId, item)
                        // With shares, each item becomes its own message and only the first
                        // carries the draft text and the reply link. Three shares give three
                        // messages, the text on the first.
                        val payload = container.crypto.encrypt(if (index == 0) trimmedDraft else "", conversationId)
                        results += container.apiClient.sendMessage(
                            conversationId = conversationId,
                            ciphertext = payload,
                            attachmentId = attachment.id,
                            attachmentLabel = attachment.name,
                            replyToId = if (index == 0) state.pendingReply?.id else null,
                        )
                    }
                }
                val decrypted = decryptMessages(results)
                val current = getUiStateInternal()
                // The selected conversation may have changed during the send. The results are
                // merged only if it is still the same one.
                if (current.selectedConversationId == conversationId) {
                    _uiState.value = clearedTransientState().copy(
                        messages = (current.messages + decrypted)
                            .distinctBy { it.id }
                            .sortedBy { it.id },
                        pendingReply = null,
                        editingMessage = null,
                        sendingMessage = false,
                    )
                } else {
                    _uiState.value = current.copy(sendingMessage = false)
                }
                lastTypingAt = 0L
                // A failing typing indicator does not fail the send.
                runCatching { container.apiClient.setTyping(conversationId, false) }
                refresh(true)
            }.onFailure { error ->
                val restored = draft.takeIf { it.isNotBlank() }
                val errorMessage = error.message ?: "Message could not be sent."
                val current = getUiStateInternal()
                _uiState.value = current.copy(
                    errorMessage = errorMessage,
                    sendingMessage = false,
                    restoreDraft = restored ?: current.restoreDraft,
                    restoreDraftSeq = if (restored != null) current.restoreDraftSeq + 1 else current.restoreDraftSeq,
                    restoreDraftConversationId = if (restored != null) conversationId else current.restoreDraftConversationId,
                )
            }
        }
    }

}
