package com.torvavia.finitechat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MainViewModel(
    private val container: AppContainer,
) : ViewModel() {
    private var commandsLoaded = false
    private var consecutiveRefreshFailures = 0
    private val _uiState = MutableStateFlow(MainUiState())
    private val refreshMutex = Mutex()
    private var lastSignalId = 0L

    /**
     * Reloads the directory, snapshot, messages, thread, typing, commands and call state,
     * then publishes the new UI state.
     */
    private suspend fun refreshWorkspace(
        preserveSelection: Boolean,
        preferredConversationId: Long? = null,
        includeTypingRefresh: Boolean = false,
    ) {
        // Serializes refreshes so the lastSignalId cursor and the merges of UI state never
        // interleave between two runs.
        refreshMutex.withLock {
            val directory = if (!preserveSelection && getUiStateInternal().directory.isNotEmpty()) {
                getUiStateInternal().directory
            } else {
                container.apiClient.fetchDirectory()
            }
            // Captured before saveConversationState overwrites the stored state, so notifications
            // can compare the old and new conversations.
            val previousStateById = if (includeTypingRefresh) {
                container.snapshotStore.conversationState().associateBy { it.id }
            } else {
                emptyMap()
            }
            // Fetches changes after the saved signal id, then advances and persists the cursor.
            val snapshot = container.apiClient.fetchSnapshot(lastSignalId)
            lastSignalId = snapshot.lastSignalId
            container.snapshotStore.saveConversationState(snapshot.conversations)
            container.snapshotStore.saveCalls(snapshot.calls)
            container.snapshotStore.saveLastSignalId(snapshot.lastSignalId)
            if (includeTypingRefresh) {
                // Without a stored user the id is 0 and notifications are skipped.
                val viewerId = container.snapshotStore.user()?.id ?: 0L
                if (viewerId > 0) {
                    FiniteChatNotifications.notifyNewMessages(
                        context = container.appContext,
                        previousStateById = previousStateById,
                        updatedConversations = snapshot.conversations,
                        viewerId = viewerId,
                    )
                }
            }

            // The preferred id wins over the current selection. An id missing from the snapshot
            // becomes 0, meaning no selection.
            val selectedConversationId = (preferredConversationId ?: getUiStateInternal().selectedConversationId)
                .takeIf { id -> snapshot.conversations.any { it.id == id } }
            val selectedId = selectedConversationId ?: 0L
            val messagePage = if (selectedId <= 0L) {
                MessagePage(messages = emptyList(), hasMoreBefore = false, oldestMessageId = 0)
            } else {
                container.apiClient.fetchMessages(selectedId)
            }
            // Decrypt the selected conversation's messages
            val decryptedMessages = decryptMessages(messagePage.messages)
            // When we already have older messages loaded for this conversation,
            // preserve them by merging with the fresh page (which only has latest).
            val previousMessages = getUiStateInternal().messages.filter { it.conversationId == selectedId }
            val shouldMergeHistory = selectedId > 0 && previousMessages.isNotEmpty()
            val mergedMessages = if (shouldMergeHistory) {
                // Keep previous messages that aren't in the fresh page
                val freshPageOldestId = messagePage.oldestMessageId.takeIf { it > 0 } ?: 0L
                // Keeps only loaded messages older than the fresh page. Example: loaded ids 10..30
                // and a fresh page 25..40 (oldest 25) give 10..24 plus 25..40, de-duplicated and
                // sorted. If the page's oldest id is 0, no older message is kept.
                val olderMessages = previousMessages.filter { it.id < freshPageOldestId }
                (olderMessages + decryptedMessages).associateBy { it.id }.values.sortedBy { it.id }
            } else {
                decryptedMessages
            }
            val mergedHasMoreBefore = if (shouldMergeHistory) {
                // While merging, the flag must describe the older history already loaded, not the
                // latest page.
                getUiStateInternal().hasMoreBefore
            } else {
                messagePage.hasMoreBefore
            }
            val mergedOldestMessageId = if (shouldMergeHistory && getUiStateInternal().oldestMessageId > 0) {
                val freshOldest = messagePage.oldestMessageId.takeIf { it > 0 }
                // Keeps the smaller cursor so paging resumes below the history already loaded. For
                // example, the current 10 and the fresh 25 give 10.
                minOf(getUiStateInternal().oldestMessageId, freshOldest ?: getUiStateInternal().oldestMessageId)
            } else {
                messagePage.oldestMessageId
            }

            val refreshedConversations = if (selectedId <= 0) {
                snapshot.conversations
            } else {
                // The open conversation is shown as read locally.
                snapshot.conversations.map { conversation ->
                    if (conversation.id == selectedId) {
                        conversation.copy(
                            unreadCount = 0,
                        )
                    } else {
                        conversation
                    }
                }
            }
            val typingNames = if (selectedId <= 0) {
                emptyList()
            } else {
                runCatching { container.apiClient.fetchTyping(selectedId) }.getOrDefault(emptyList())
            }
            val activeThreadRootId = getUiStateInternal().threadRootId
            val nextThreadMessages = if (activeThreadRootId == null) {
                getUiStateInternal().threadMessages
            } else {
                runCatching {
                    decryptMessages(container.apiClient.fetchThread(activeThreadRootId))
                }.getOrDefault(getUiStateInternal().threadMessages)
            }
            // The flag is set before the fetch, so a failed fetch leaves an empty list and is not
            // retried by this view model.
            val commands = if (!commandsLoaded) {
                commandsLoaded = true
                runCatching { container.apiClient.fetchCommands() }.getOrDefault(emptyList())
            } else {
                getUiStateInternal().customCommands
            }

            container.callManager.syncCallStatus(snapshot.calls)
            // Without an active call session, end the viewer's own calls that are still ringing or accepted.
            val viewer = container.snapshotStore.user()
            if (!container.callManager.hasActiveSession && viewer != null) {
                val staleIncoming = snapshot.calls.filter {
                    it.callerId == viewer.id &&
                        it.status in listOf("ringing", "accepted")
                }
                staleIncoming.forEach { stale ->
                    viewModelScope.launch {
                        try {
                            container.apiClient.updateCallStatus(stale.id, "ended")
                        } catch (_: Throwable) {
                        }
                    }
                }
            }
            // Reached only when the directory, snapshot and message fetches did not throw. Typing,
            // thread and command failures fall back to defaults instead.
            consecutiveRefreshFailures = 0
            // If the selection changed while refreshing, keep the current selection's loaded messages.
            val conversationSwitched = getUiStateInternal().selectedConversationId != selectedId
            val clearedState = clearedTransientState()
            _uiState.value = clearedState
                .copy(
                    authLoading = false,
                    viewer = container.snapshotStore.user(),
                    directory = directory,
                    conversations = refreshedConversations,
                    calls = snapshot.calls,
                    selectedConversationId = if (conversationSwitched) getUiStateInternal().selectedConversationId else selectedId,
                    messages = if (conversationSwitched) getUiStateInternal().messages else mergedMessages,
                    messageLoading = if (conversationSwitched) getUiStateInternal().messageLoading else false,
                    hasMoreBefore = if (conversationSwitched) getUiStateInternal().hasMoreBefore else mergedHasMoreBefore,
                    oldestMessageId = if (conversationSwitched) getUiStateInternal().oldestMessageId else mergedOldestMessageId,
                    threadRootId = if (getUiStateInternal().threadRootId == activeThreadRootId) {
                        activeThreadRootId
                    } else {
                        getUiStateInternal().threadRootId
                    },
                    threadMessages = if (getUiStateInternal().threadRootId == activeThreadRootId) {
                        nextThreadMessages
                    } else {
                        getUiStateInternal().threadMessages
                    },
                    typingNames = if (conversationSwitched) getUiStateInternal().typingNames else typingNames,
                    customCommands = commands,
                )
            debugState("refreshWorkspace success")
            processPendingRoute(snapshot.calls)
        }
    }
}
