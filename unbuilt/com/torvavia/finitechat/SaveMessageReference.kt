/*
 * Function value that passes a MessageState straight to MainViewModel.saveMessage.
 */
package com.torvavia.finitechat

private class SaveMessageReference(
    private val receiver: MainViewModel,
) : (MessageState) -> Unit {
    override fun invoke(p1: MessageState) {
        return receiver.saveMessage(p1)
    }
}
