/*
 * Must run in a coroutine, because it jumps the list to listBottomIndex without animation and then
 * clears showJumpToLatest.
 */
package com.torvavia.finitechat

import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListState

private suspend fun chatPaneScrollToLatest(
    messageListState: LazyListState,
    listBottomIndex: Int,
    showJumpToLatest: MutableState<Boolean>,
) {
    messageListState.scrollToItem(listBottomIndex)
    showJumpToLatest.value = false
}
