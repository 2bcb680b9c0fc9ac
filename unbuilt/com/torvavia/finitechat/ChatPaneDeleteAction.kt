/*
 * Wraps one message so that invoking it passes that message to onDeleteMessage.
 */
package com.torvavia.finitechat

internal class ChatPaneDeleteAction(
    private val onDeleteMessage: (MessageState) -> Unit,
    private val message: MessageState,
) : () -> Unit {
    override fun invoke() {
        onDeleteMessage(message)
    }
}
