package com.torvavia.finitechat

import unnamed.dy0
import unnamed.py0
import unnamed.sd3

internal class DeleteConversationFunction(viewModel: Any?) :
    py0(1, 0, MainViewModel::class.java, viewModel, "deleteConversation", "deleteConversation(Lcom/torvavia/finitechat/ConversationState;)V"),
    dy0<Any?, Any> {
    operator fun invoke(state: ConversationState) {
        (receiver as MainViewModel).deleteConversation(state)
    }

    override fun invoke(value: Any?): Any {
        // A null or wrong-typed argument throws here, so deleteConversation only ever receives a
        // ConversationState.
        invoke(value as ConversationState)
        return sd3.a
    }
}
