/*
 * Renders one row of a lazy list of saved messages: the message at the given index, labelled with
 * its conversation's title, followed by a faint divider.
 */
package com.torvavia.finitechat

import androidx.compose.runtime.Composable
import unnamed.ColorUtil
import unnamed.ColorsLocal
import unnamed.FlowCollectUtil
import unnamed.LazyScope
import unnamed.TextFieldLambda

class SavedPanelItemContent(
    private val items: List<MessageState>,
    private val uiState: MainUiState,
    private val onUnsave: TextFieldLambda,
) {
    @Composable
    operator fun invoke(
        scope: LazyScope,
        index: Int,
    ) {
        val message = items[index]
        // A message whose conversation is not in uiState.conversations, or whose title is null,
        // gets an empty title rather than failing.
        val conversationTitle =
            uiState.conversations
                .firstOrNull { it.id == message.conversationId }
                ?.title
                .orEmpty()
        SavedMessageRow(
            message = message,
            conversationTitle = conversationTitle,
            onUnsave = { onUnsave(message) },
        )
        FlowCollectUtil.DividerLine(color = ColorUtil.withAlpha(ColorsLocal.localColors.current.lineColor, 0.2f))
    }
}
