/*
 * Adapts MainViewModel.messageUser to an untyped one-argument function keyed by a numeric user id.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class MessageUserFunction(viewModel: Any?) :
    py0(1, 0, MainViewModel::class.java, viewModel, "messageUser", "messageUser(J)V"), (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        // Any Number is accepted and narrowed by toLong, so a Double 3.9 becomes user id 3.
        invoke((value as Number).toLong())
        return Unit
    }

    operator fun invoke(userId: Long) {
        (receiver as MainViewModel).messageUser(userId)
    }
}
