/*
 * Scrolls the thread list to its last message, and skips the scroll entirely when there are no
 * thread messages.
 */
package com.torvavia.finitechat

import unnamed.ListScrollState
import unnamed.ListUtil

internal suspend fun scrollThreadToLatest(
    uiState: MainUiState,
    listState: ListScrollState,
) {
    if (uiState.threadMessages.isNotEmpty()) {
        ListScrollState.scrollToIndex(listState, ListUtil.lastIndex(uiState.threadMessages))
    }
}
