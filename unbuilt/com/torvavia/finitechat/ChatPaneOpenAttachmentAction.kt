package com.torvavia.finitechat

/**
 * Binds one message so a no-argument callback can open its attachment.
 */
private class ChatPaneOpenAttachmentAction(
    private val onOpenAttachment: (MessageState) -> Unit,
    private val message: MessageState,
) : () -> Unit {
    override fun invoke() {
        onOpenAttachment(message)
    }
}
