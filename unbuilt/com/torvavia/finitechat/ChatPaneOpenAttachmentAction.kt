/*
 * Wraps one message so that invoking it passes that message to onOpenAttachment.
 */
package com.torvavia.finitechat

internal class ChatPaneOpenAttachmentAction(
    private val onOpenAttachment: (MessageState) -> Unit,
    private val message: MessageState,
) : () -> Unit {
    override fun invoke() {
        onOpenAttachment(message)
    }
}
