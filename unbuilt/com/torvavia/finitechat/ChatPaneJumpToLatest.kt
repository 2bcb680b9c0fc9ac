/*
 * Suspends while the message list animates to listBottomIndex, and clears the jump-to-latest flag
 * only after the scroll finishes.
 */
package com.torvavia.finitechat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

internal suspend fun chatPaneJumpToLatest(
    messageListState: LazyListState,
    listBottomIndex: Int,
    showJumpToLatest: MutableState<Boolean>,
) {
    messageListState.animateScrollToItem(listBottomIndex)
    showJumpToLatest.value = false
}
