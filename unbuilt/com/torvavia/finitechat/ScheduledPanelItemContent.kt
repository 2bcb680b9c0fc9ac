/*
 * Renders one scheduled-item row of a lazy list with its conversation title, then a divider in the
 * theme's line colour at 20% alpha.
 */
package com.torvavia.finitechat

import androidx.compose.runtime.Composable
import unnamed.ColorUtil
import unnamed.ColorsLocal
import unnamed.FlowCollectUtil
import unnamed.LazyScope
import unnamed.TextFieldLambda

class ScheduledPanelItemContent(
    private val items: List<ScheduledItem>,
    private val uiState: MainUiState,
    private val onCancel: TextFieldLambda,
) {
    @Composable
    operator fun invoke(
        scope: LazyScope,
        index: Int,
    ) {
        val item = items[index]
        // Falls back to an empty title when no conversation matches the item's conversationId.
        val conversationTitle =
            uiState.conversations
                .firstOrNull { it.id == item.conversationId }
                ?.title
                .orEmpty()
        // onCancel receives only the item's id, not the whole item.
        ScheduledRow(
            item = item,
            conversationTitle = conversationTitle,
            onCancel = { onCancel(item.id) },
        )
        FlowCollectUtil.DividerLine(color = ColorUtil.withAlpha(ColorsLocal.localColors.current.lineColor, 0.2f))
    }
}
