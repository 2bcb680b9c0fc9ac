/*
 * Invoking opens the message's thread root, and uses the message's own id when threadRootId is
 * null.
 */
package com.torvavia.finitechat

internal class ChatPaneOpenThreadAction(
    private val onOpenThread: (Long) -> Unit,
    private val message: MessageState,
) : () -> Unit {
    override fun invoke() {
        onOpenThread(message.threadRootId ?: message.id)
    }
}
