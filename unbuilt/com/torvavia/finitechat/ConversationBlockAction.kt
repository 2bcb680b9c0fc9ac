/*
 * Click handler that asks the block callback for the opposite of the conversation's
 * otherUserBlocked flag.
 */
package com.torvavia.finitechat

import unnamed.SuspendAction

class ConversationBlockAction(private val onBlockConversationUser: SuspendAction, private val conversation: ConversationState) : () -> Unit {
    override operator fun invoke() {
        onBlockConversationUser.invoke(conversation, !conversation.otherUserBlocked)
    }
}
