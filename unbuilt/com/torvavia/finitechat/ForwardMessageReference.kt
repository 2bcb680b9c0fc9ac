/*
 * Function value that passes a MessageState and a Long, in order, to MainViewModel.forwardMessage.
 */
package com.torvavia.finitechat

private class ForwardMessageReference(
    private val receiver: MainViewModel,
) : (MessageState, Long) -> Unit {
    override fun invoke(p1: MessageState, p2: Long) {
        return receiver.forwardMessage(p1, p2)
    }
}
