package com.torvavia.finitechat

import unnamed.SuspendAction
import unnamed.VoidAction

class ConversationPinAction(private val onPinConversation: SuspendAction, private val conversation: ConversationState) : VoidAction {
    override operator fun invoke() {
        // Reads pinned when invoked and passes its negation, so each call requests the opposite of
        // the current state.
        onPinConversation.invoke(conversation, !conversation.pinned)
    }
}
