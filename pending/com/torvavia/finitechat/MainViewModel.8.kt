package com.torvavia.finitechat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainViewModel(private val container: AppContainer) : ViewModel() {
    private val _uiState = MutableStateFlow(MainUiState())
    private var lastTypingAt = 0L
    private var pendingRoute: ChatRouteRequest? = null
    private var refreshJob: Job? = null
    private var appInForeground = false

    fun markConversationUnread(conversation: ConversationState) {
        viewModelScope.launch {
            runCatching {
                container.apiClient.updateConversationPrefs(conversation.id, unread = true)
                Unit
            }.onSuccess {
                _uiState.value = uiStateInternal.copy(
                    conversations = uiStateInternal.conversations.map {
                        if (it.id == conversation.id) it.copy(unread = maxOf(it.unread, 1)) else it
                    }
                )
            }.exceptionOrNull()?.let { error ->
                _uiState.value = uiStateInternal.copy(error = error.message ?: "Chat could not be updated.")
            }
        }
    }

    fun messageUser(userId: Long) {
        closeUserProfile()
        closeGroupInfo()
        viewModelScope.launch {
            runCatching {
                val conversationId = container.apiClient.createConversation(
                    "direct", "", listOf(userId), "", "team", ""
                )
                refreshWorkspace(true, conversationId)
            }.exceptionOrNull()?.let { error ->
                _uiState.value = uiStateInternal.copy(error = error.message ?: "Chat could not be opened.")
            }
        }
    }

    fun notifyTyping() {
        val conversationId = uiStateInternal.selectedConversationId
        if (conversationId <= 0L) return
        val now = System.currentTimeMillis()
        // Send at most one typing signal every three seconds
        if (now - lastTypingAt < 3000L) return
        lastTypingAt = now
        viewModelScope.launch {
            runCatching { container.apiClient.setTyping(conversationId, true) }
        }
    }

    fun onAppVisibilityChanged(appInForeground: Boolean) {
        this.appInForeground = appInForeground
        if (appInForeground) {
            if (uiStateInternal.user != null) {
                refresh(true)
                startRefreshLoop()
            }
            return
        }
        refreshJob?.cancel()
        refreshJob = null
    }

    override fun onCleared() {
        refreshJob?.cancel()
        container.callManager.clear()
    }

    fun onRouteRequest(route: ChatRouteRequest) {
        pendingRoute = route
        if (route.conversationId > 0L && uiStateInternal.user == null) {
            _uiState.value = uiStateInternal.copy(routePending = true)
        }
        val state = uiStateInternal
        if (route.conversationId > 0L && state.user != null) {
            selectConversation(route.conversationId)
        }
        if (!route.callId.isBlank()) {
            processPendingRoute(state.calls)
        }
    }

    fun onShareReceived(share: PendingShare?) {
        _uiState.value = uiStateInternal.copy(pendingShare = share)
    }

    fun openAi() {
        _uiState.value = uiStateInternal.copy(aiOpen = true, aiAnswer = null, aiLoading = false)
    }

    fun openGroupInfo(conversationId: Long) {
        _uiState.value = uiStateInternal.copy(groupInfoConversationId = conversationId)
    }

    fun openNotificationSettings() {
        _uiState.value = uiStateInternal.copy(notificationSettingsOpen = true)
    }

    fun openSaved() {
        _uiState.value = uiStateInternal.copy(savedOpen = true, savedMessages = emptyList(), savedLoading = true)
        viewModelScope.launch {
            val saved = runCatching {
                decryptMessages(container.apiClient.fetchSaved())
            }.getOrDefault(emptyList())
            _uiState.value = uiStateInternal.copy(savedMessages = saved, savedLoading = false)
        }
    }
}
