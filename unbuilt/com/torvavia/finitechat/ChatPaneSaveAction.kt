/*
 * Wraps one message so that invoking it passes that message to onSaveMessage.
 */
package com.torvavia.finitechat

internal class ChatPaneSaveAction(
    private val onSaveMessage: (MessageState) -> Unit,
    private val message: MessageState,
) : () -> Unit {
    override fun invoke() {
        onSaveMessage(message)
    }
}
