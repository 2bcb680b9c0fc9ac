package com.torvavia.finitechat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// Conversation, poll and UI-state reset actions of MainViewModel. uiStateInternal,
// refreshWorkspace, sendMessage and refresh are declared with the class's other members.
class MainViewModel(
    private val container: AppContainer,
) : ViewModel() {
    private val _uiState = MutableStateFlow(MainUiState())

    fun clearConversationHistory(conversation: ConversationState) {
        viewModelScope.launch {
            // Only a failed page fetch lands here and ends the loop; messages already deleted stay
            // deleted.
            runCatching {
                // Walks the history page by page (at most 50 pages) and deletes every message;
                // a message that fails to delete is skipped.
                var before: Long? = null
                var pages = 0
                while (pages < 50) {
                    val page = container.apiClient.fetchMessages(conversation.id, before = before)
                    if (page.messages.isEmpty()) break
                    for (message in page.messages) {
                        runCatching { container.apiClient.deleteMessage(message.id) }
                    }
                    if (!page.hasMoreBefore) break
                    // The next request asks for messages older than the oldest one on this page.
                    before = page.oldestMessageId
                    pages++
                }
            }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(error = error.message ?: "History could not be cleared.")
            }
            // The selection is checked after clearing finishes, so the reload runs even on
            // failure, but only if this conversation is still open.
            if (uiStateInternal.selectedConversationId == conversation.id) {
                refresh(true)
            }
        }
    }

    fun clearPendingShare() {
        _uiState.value = uiStateInternal.copy(pendingShare = null)
    }

    fun clearUpdateMessage() {
        _uiState.value = uiStateInternal.copy(updateMessage = null)
    }

    fun closeAi() {
        _uiState.value = uiStateInternal.copy(aiOpen = false, aiAnswer = null, aiLoading = false)
    }

    fun closeGroupInfo() {
        _uiState.value = uiStateInternal.copy(groupInfo = null)
    }

    fun closeNotificationSettings() {
        _uiState.value = uiStateInternal.copy(notificationSettingsOpen = false)
    }

    fun closeSaved() {
        // Closing drops the loaded list as well as the open flag.
        _uiState.value = uiStateInternal.copy(savedOpen = false, savedMessages = emptyList())
    }

    fun closeScheduled() {
        _uiState.value = uiStateInternal.copy(scheduledOpen = false, scheduledMessages = emptyList())
    }

    fun closeSettings() {
        _uiState.value = uiStateInternal.copy(settingsOpen = false)
    }

    fun closeThread() {
        _uiState.value = uiStateInternal.copy(
            openThreadRoot = null,
            threadMessages = emptyList(),
            threadLoading = false,
            threadLoadingOlder = false,
        )
        // Thread state is reset first, so the reload runs with no thread open.
        refresh(true)
    }

    fun closeThreadsInbox() {
        _uiState.value = uiStateInternal.copy(threadsInboxOpen = false)
    }

    fun closeUserProfile() {
        _uiState.value = uiStateInternal.copy(
            userProfile = null,
            userProfileStatus = null,
            userProfileSharedConversations = emptyList(),
        )
    }

    fun createPoll(question: String, options: List<String>) {
        // Options are trimmed, blanks dropped and at most the first six kept; e.g. [" a ", "",
        // "b"] becomes ["a", "b"]. A blank question or fewer than two remaining options sends
        // nothing.
        val clean = options.map { it.trim() }.filter { it.isNotEmpty() }.take(6)
        if (question.isBlank() || clean.size < 2) return
        // A poll is sent as a marker prefix followed by its JSON.
        val poll = org.json.JSONObject()
            .put("q", question.trim())
            .put("opts", org.json.JSONArray(clean))
        // The JSON is wrapped after a "POLL" tag set between U+2063 characters.
        sendMessage("\u2063POLL\u2063$poll")
    }

    fun createConversation(
        kind: String,
        title: String,
        participantIds: List<Long>,
        description: String,
        channelType: String,
        topic: String,
    ) {
        viewModelScope.launch {
            runCatching {
                val conversationId = container.apiClient.createConversation(
                    kind,
                    title,
                    participantIds,
                    description,
                    channelType,
                    topic,
                )
                // Failure of either the create call or the reload shows the same error.
                refreshWorkspace(true, selectedConversationId = conversationId)
            }.onFailure { error ->
                _uiState.value = uiStateInternal.copy(error = error.message ?: "Conversation could not be created.")
            }
        }
    }

}
