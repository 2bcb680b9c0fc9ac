package com.torvavia.finitechat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    private val container = AppContainer

    private val _uiState = MutableStateFlow(MainUiState())

    // MARK: - Public API

    fun openThread(rootId: Long) {
        // Non-positive ids are ignored and leave the state unchanged.
        if (rootId <= 0L) return

        // Clears the previous thread's replies before fetching, so they are never shown under the
        // new root.
        _uiState.value = getUiStateInternal().copy(
            threadRootId = rootId,
            threadReplies = emptyList(),
            threadLoading = true
        )

        viewModelScope.launch {
            try {
                val thread = container.apiClient.fetchThread(rootId)
                val decryptedThread = decryptMessages(thread)

                val currentState = getUiStateInternal()
                // Drops the result if another thread was opened while this fetch ran, so stale
                // replies never overwrite the newer thread.
                if (currentState.threadRootId == rootId) {
                    // Mark thread as read in the threads inbox
                    _uiState.value = getUiStateInternal().copy(
                        threadReplies = decryptedThread,
                        threadLoading = false,
                        threadsInbox = getUiStateInternal().threadsInbox.map { item ->
                            if (item.threadRootId == rootId) {
                                // Unread count is reset only after the thread loads; a failed
                                // fetch leaves the inbox badge as it was.
                                item.copy(unreadCount = 0)
                            } else item
                        }
                    )

                    viewModelScope.launch {
                        loadThreadDetails(rootId)
                    }
                }
            } catch (error: Throwable) {
                _uiState.value = getUiStateInternal().copy(
                    error = error.message ?: "Thread could not be loaded.",
                    threadLoading = false
                )
            }
        }
    }

    fun openThreadFromInbox(item: ThreadInboxItem) {
        _uiState.value = getUiStateInternal().copy(showThreadsInbox = false)

        val state = getUiStateInternal()
        // Switches conversation only when it differs, avoiding a reselect of the current one.
        if (state.selectedConversationId != item.conversationId) {
            selectConversation(item.conversationId)
        }

        openThread(item.threadRootId)
    }

    fun openThreadsInbox() {
        _uiState.value = getUiStateInternal().copy(showThreadsInbox = true, threadsInboxLoading = true)

        viewModelScope.launch {
            try {
                val items = container.apiClient.fetchThreads()

                val currentItems = getUiStateInternal()
                // The fetched list is applied only if the inbox is still open when the request
                // returns.
                if (currentItems.showThreadsInbox) {
                    _uiState.value = getUiStateInternal().copy(
                        threadsInbox = items,
                        threadsInboxLoading = false
                    )
                }
            } catch (error: Throwable) {
                _uiState.value = getUiStateInternal().copy(
                    error = error.message ?: "Threads could not be loaded.",
                    threadsInboxLoading = false
                )
            }
        }
    }

    fun openUserProfile(userId: Long, conversationId: Long?) {
        _uiState.value = getUiStateInternal().copy(
            profileUserId = userId,
            profileConversationId = conversationId,
            userProfileAttachments = emptyList()
        )

        if (conversationId != null) {
            viewModelScope.launch {
                runCatching { container.apiClient.fetchAttachments(conversationId) }
                    .onSuccess { attachments ->
                        val currentState = getUiStateInternal()
                        // Attachments are applied only if the same user's profile is still open;
                        // fetch failures are ignored and the list stays empty.
                        if (currentState.profileUserId == userId) {
                            _uiState.value = getUiStateInternal().copy(userProfileAttachments = attachments)
                        }
                    }
            }
        }
    }

    fun pinMessage(message: MessageState) {
        viewModelScope.launch {
            try {
                // Local message state is not changed here; only a failure is surfaced, through the
                // error field.
                container.apiClient.setPinned(message.id, true)
            } catch (error: Throwable) {
                _uiState.value = getUiStateInternal().copy(error = error.message ?: "Message could not be pinned.")
            }
        }
    }

    // MARK: - Scheduled

    fun openScheduled() {
        _uiState.value = getUiStateInternal().copy(
            openScheduled = true,
            scheduledMessages = emptyList(),
            loadingScheduled = true
        )

        viewModelScope.launch {
            // A failed fetch shows an empty list and sets no error.
            val scheduled = runCatching { container.apiClient.fetchScheduled() }.getOrDefault(emptyList())
            val decryptedScheduled = decryptScheduled(scheduled)

            _uiState.value = getUiStateInternal().copy(
                loadingScheduled = false,
                scheduledMessages = decryptedScheduled
            )
        }
    }

    fun openSettings() {
        _uiState.value = getUiStateInternal().copy(showSettings = true)
    }

    private fun loadThreadDetails(threadRootId: Long) {
    }
}
