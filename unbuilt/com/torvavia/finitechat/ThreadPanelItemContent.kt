/*
 * Renders one message row of a thread list, marking it as the viewer's own when the signed-in
 * user's id equals the message's senderId.
 */
package com.torvavia.finitechat

import androidx.compose.runtime.Composable
import unnamed.LazyScope
import unnamed.TextFieldLambda

class ThreadPanelItemContent(
    private val items: List<MessageState>,
    private val uiState: MainUiState,
    private val onOpenAttachment: TextFieldLambda,
) {
    @Composable
    operator fun invoke(
        scope: LazyScope,
        index: Int,
    ) {
        val message = items[index]
        // Tapping an attachment hands the whole message to onOpenAttachment.
        ThreadMessageRow(
            message = message,
            mine = uiState.user?.id == message.senderId,
            false,
            onOpenAttachment = { onOpenAttachment(message) },
        )
    }
}
