/*
 * Click handler that passes the conversation and the inverse of its pinned flag to the pin
 * callback.
 */
package com.torvavia.finitechat

import unnamed.SuspendAction

class ConversationPinAction(private val onPinConversation: SuspendAction, private val conversation: ConversationState) : () -> Unit {
    override operator fun invoke() {
        onPinConversation.invoke(conversation, !conversation.pinned)
    }
}
