/*
 * Adapts MainViewModel.deleteMessage to an untyped one-argument function; the generic invoke casts
 * and forwards to the typed overload.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class DeleteMessageFunction(viewModel: Any?) :
    py0(1, 0, MainViewModel::class.java, viewModel, "deleteMessage", "deleteMessage(Lcom/torvavia/finitechat/MessageState;)V"),
    (Any?) -> Any {
    operator fun invoke(message: MessageState) {
        (receiver as MainViewModel).deleteMessage(message)
    }

    /**
     * A null or non-MessageState argument throws at the cast, so deleteMessage is never called.
     */
    override fun invoke(value: Any?): Any {
        invoke(value as MessageState)
        return Unit
    }
}
