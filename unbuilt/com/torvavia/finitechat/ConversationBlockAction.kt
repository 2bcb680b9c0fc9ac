package com.torvavia.finitechat

import unnamed.SuspendAction
import unnamed.VoidAction

class ConversationBlockAction(private val onBlockConversationUser: SuspendAction, private val conversation: ConversationState) : VoidAction {
    override operator fun invoke() {
        // Reads otherUserBlocked when invoked and passes its negation, so each call requests the
        // opposite block state.
        onBlockConversationUser.invoke(conversation, !conversation.otherUserBlocked)
    }
}
