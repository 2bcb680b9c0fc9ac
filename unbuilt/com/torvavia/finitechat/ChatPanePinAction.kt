/*
 * Wraps one message so that invoking it passes that message to onPinMessage.
 */
package com.torvavia.finitechat

internal class ChatPanePinAction(
    private val onPinMessage: (MessageState) -> Unit,
    private val message: MessageState,
) : () -> Unit {
    override fun invoke() {
        onPinMessage(message)
    }
}
