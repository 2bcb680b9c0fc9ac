package com.torvavia.finitechat

private suspend fun MainViewModel.setConversationArchivedBody(
    archived: Boolean,
    conversation: ConversationState,
) {
    // Success leaves uiState untouched; only a failed call rewrites the list.
    runCatching {
        if (archived) container.apiClient.archiveConversationForMe(conversation.id)
        else container.apiClient.unarchiveConversationForMe(conversation.id)
    }.onFailure { error ->
        // On failure, restore the previous archive flag and show the error.
        _uiState.value = uiStateInternal.copy(
            isLoading = false,
            conversations = uiStateInternal.conversations.map { existing ->
                if (existing.id == conversation.id) {
                    // The rollback uses the opposite of the request, not conversation.archived, so
                    // the matching entry always ends as !archived.
                    existing.copy(archived = !archived)
                } else {
                    existing
                }
            },
            errorMessage = error.message ?: "Chat could not be updated.",
        )
    }
}
