/*
 * Wraps one message so that invoking it passes that message to onSetPendingReply.
 */
package com.torvavia.finitechat

internal class ChatPaneReplyAction(
    private val onSetPendingReply: (MessageState) -> Unit,
    private val message: MessageState,
) : () -> Unit {
    override fun invoke() {
        onSetPendingReply(message)
    }
}
