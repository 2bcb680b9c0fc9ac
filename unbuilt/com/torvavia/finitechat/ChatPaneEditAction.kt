/*
 * Wraps one message so that invoking it passes that message to onEditMessage.
 */
package com.torvavia.finitechat

internal class ChatPaneEditAction(
    private val onEditMessage: (MessageState) -> Unit,
    private val message: MessageState,
) : () -> Unit {
    override fun invoke() {
        onEditMessage(message)
    }
}
