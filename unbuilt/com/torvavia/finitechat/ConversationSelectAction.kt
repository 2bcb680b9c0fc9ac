/*
 * No-argument handler that passes the stored conversation's id to onSelectConversation.
 */
package com.torvavia.finitechat

internal class ConversationSelectAction(
    val onSelectConversation: (Long) -> Unit,
    val conversation: ConversationState,
) : () -> Unit {
    override fun invoke() = onSelectConversation(conversation.id)
}
