/*
 * Click handler matching the mark-read action, but calling the mark-unread callback with its
 * captured conversation.
 */
package com.torvavia.finitechat

import unnamed.TextFieldLambda

class ConversationMarkUnreadAction(private val onMarkConversationUnread: TextFieldLambda, private val conversation: ConversationState) : () -> Unit {
    override operator fun invoke() {
        onMarkConversationUnread.invoke(conversation)
    }
}
