/*
 * Adapts MainViewModel.undoDeleteConversation to an untyped one-argument function, the counterpart
 * of the deleteConversation wrapper.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class UndoDeleteConversationFunction(viewModel: Any?) :
    py0(1, 0, MainViewModel::class.java, viewModel, "undoDeleteConversation", "undoDeleteConversation(Lcom/torvavia/finitechat/ConversationState;)V"),
    (Any?) -> Any {
    operator fun invoke(state: ConversationState) {
        (receiver as MainViewModel).undoDeleteConversation(state)
    }

    override fun invoke(value: Any?): Any {
        // Only a ConversationState passes the cast; null or any other value throws and nothing is
        // restored.
        invoke(value as ConversationState)
        return Unit
    }
}
