/*
 * Adapts MainViewModel.setConversationBlocked to an untyped two-argument function, taking the
 * conversation first and the blocked flag second.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class SetConversationBlockedFunction(viewModel: Any?) :
    py0(
        2,
        0,
        MainViewModel::class.java,
        viewModel,
        "setConversationBlocked",
        "setConversationBlocked(Lcom/torvavia/finitechat/ConversationState;Z)V",
    ),
    (Any?, Any?) -> Any {
    /**
     * The second argument must be a Boolean; passing null or any other type throws before
     * setConversationBlocked runs.
     */
    override fun invoke(value: Any?, value2: Any?): Any {
        invoke(value as ConversationState, value2 as Boolean)
        return Unit
    }

    operator fun invoke(state: ConversationState, blocked: Boolean) {
        (receiver as MainViewModel).setConversationBlocked(state, blocked)
    }
}
