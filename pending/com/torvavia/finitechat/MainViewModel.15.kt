package com.torvavia.finitechat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

class MainViewModel(
    private val container: AppContainer
) : ViewModel() {
    private val _uiState = MutableStateFlow(MainUiState())

    fun undoDeleteConversation(conversation: ConversationState) {
        viewModelScope.launch {
            // After a successful restore, the refresh is forced so the chat reappears. On failure,
            // the server message is shown, or a fallback if it has none.
            runCatching { container.apiClient.restoreConversationMembership(conversation.id) }
                .onSuccess { refreshWorkspace(force = true) }
                .onFailure { error ->
                    _uiState.value = getUiStateInternal().copy(error = error.message ?: "Chat could not be restored.")
                }
        }
    }

    fun unfurl(url: String, onResult: (LinkPreview?) -> Unit) {
        viewModelScope.launch {
            // Any failure becomes a null preview, so onResult is always called exactly once.
            onResult(runCatching { container.apiClient.unfurl(url) }.getOrNull())
        }
    }

    class Factory(
        private val container: AppContainer
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is not checked, so this factory must only be asked for MainViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MainViewModel(container) as T
    }
}
