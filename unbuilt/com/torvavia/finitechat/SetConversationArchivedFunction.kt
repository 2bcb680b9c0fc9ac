package com.torvavia.finitechat

import unnamed.hy0
import unnamed.py0
import unnamed.sd3

internal class SetConversationArchivedFunction(viewModel: Any?) :
    py0(
        2,
        0,
        MainViewModel::class.java,
        viewModel,
        "setConversationArchived",
        "setConversationArchived(Lcom/torvavia/finitechat/ConversationState;Z)V",
    ),
    hy0<Any?, Any?, Any> {
    override fun invoke(value: Any?, value2: Any?): Any {
        // The state must be a ConversationState and the flag a non-null Boolean, or the cast
        // throws before MainViewModel is reached.
        invoke(value as ConversationState, value2 as Boolean)
        return sd3.a
    }

    operator fun invoke(state: ConversationState, archived: Boolean) {
        (receiver as MainViewModel).setConversationArchived(state, archived)
    }
}
