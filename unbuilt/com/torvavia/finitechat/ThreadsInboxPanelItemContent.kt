/*
 * Renders one thread-inbox row that opens its thread on click, followed by an inset divider at 20%
 * of the theme's line colour.
 */
package com.torvavia.finitechat

import androidx.compose.foundation.layout.a
import androidx.compose.runtime.Composable
import unnamed.ColorUtil
import unnamed.ColorsLocal
import unnamed.FlowCollectUtil
import unnamed.LazyScope
import unnamed.ModifierCompanion
import unnamed.TextFieldLambda

class ThreadsInboxPanelItemContent(
    private val items: List<ThreadInboxItem>,
    private val onOpenThread: TextFieldLambda,
) {
    @Composable
    operator fun invoke(
        scope: LazyScope,
        index: Int,
    ) {
        // items[index] throws if the list is shorter than the index, so this list must match the
        // item count given to the lazy list.
        val item = items[index]
        ThreadInboxRow(
            item = item,
            onClick = { onOpenThread(item) },
        )
        FlowCollectUtil.DividerLine(
            // Start inset of 72; mask 14 leaves the other sides at their defaults.
            modifier = a.m(ModifierCompanion.INSTANCE, 72.0f, 0.0f, 0.0f, 0.0f, 14),
            color = ColorUtil.withAlpha(ColorsLocal.localColors.current.lineColor, 0.2f),
        )
    }
}
