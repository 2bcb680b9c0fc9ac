/*
 * Function value that passes a MessageState straight to MainViewModel.pinMessage.
 */
package com.torvavia.finitechat

private class PinMessageReference(
    private val receiver: MainViewModel,
) : (MessageState) -> Unit {
    override fun invoke(p1: MessageState) {
        return receiver.pinMessage(p1)
    }
}
