/*
 * Adapts MainViewModel.editMessage to an untyped two-argument function taking a MessageState and
 * its new text.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class EditMessageFunction(viewModel: Any?) :
    py0(2, 0, MainViewModel::class.java, viewModel, "editMessage", "editMessage(Lcom/torvavia/finitechat/MessageState;Ljava/lang/String;)V"),
    (Any?, Any?) -> Any {
    operator fun invoke(message: MessageState, text: String) {
        (receiver as MainViewModel).editMessage(message, text)
    }

    /**
     * The message must come first and the text second; any other order, or a null, fails a cast
     * before editMessage runs.
     */
    override fun invoke(value: Any?, value2: Any?): Any {
        invoke(value as MessageState, value2 as String)
        return Unit
    }
}
