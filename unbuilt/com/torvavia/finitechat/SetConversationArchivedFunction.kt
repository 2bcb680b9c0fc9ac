/*
 * Adapts MainViewModel.setConversationArchived to an untyped two-argument function, taking the
 * conversation first and the archived flag second.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class SetConversationArchivedFunction(viewModel: Any?) :
    py0(
        2,
        0,
        MainViewModel::class.java,
        viewModel,
        "setConversationArchived",
        "setConversationArchived(Lcom/torvavia/finitechat/ConversationState;Z)V",
    ),
    (Any?, Any?) -> Any {
    /**
     * The flag must be a real Boolean; null or a string such as "true" throws at the cast instead
     * of being parsed.
     */
    override fun invoke(value: Any?, value2: Any?): Any {
        invoke(value as ConversationState, value2 as Boolean)
        return Unit
    }

    operator fun invoke(state: ConversationState, archived: Boolean) {
        (receiver as MainViewModel).setConversationArchived(state, archived)
    }
}
