/*
 * Click handler that requests the opposite mute state: muted true sends false, and muted false
 * sends true.
 */
package com.torvavia.finitechat

import unnamed.SuspendAction

class ConversationMuteAction(private val onMuteConversation: SuspendAction, private val conversation: ConversationState) : () -> Unit {
    override operator fun invoke() {
        onMuteConversation.invoke(conversation, !conversation.muted)
    }
}
