/*
 * Adapts MainViewModel.deleteConversation to an untyped one-argument function, so callers holding
 * only (Any?) -> Any can delete a ConversationState.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class DeleteConversationFunction(viewModel: Any?) :
    py0(1, 0, MainViewModel::class.java, viewModel, "deleteConversation", "deleteConversation(Lcom/torvavia/finitechat/ConversationState;)V"),
    (Any?) -> Any {
    operator fun invoke(state: ConversationState) {
        (receiver as MainViewModel).deleteConversation(state)
    }

    /**
     * A null or non-ConversationState argument fails the cast before the view model is reached.
     */
    override fun invoke(value: Any?): Any {
        invoke(value as ConversationState)
        return Unit
    }
}
