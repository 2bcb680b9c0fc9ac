/*
 * Function value that passes its String argument straight to MainViewModel.sendThreadReply.
 */
package com.torvavia.finitechat

private class SendThreadReplyReference(
    private val receiver: MainViewModel,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        return receiver.sendThreadReply(p1)
    }
}
