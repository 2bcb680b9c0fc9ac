/*
 * Click handler that calls the mark-read callback once with the conversation captured at
 * construction.
 */
package com.torvavia.finitechat

import unnamed.TextFieldLambda

class ConversationMarkReadAction(private val onMarkConversationRead: TextFieldLambda, private val conversation: ConversationState) : () -> Unit {
    override operator fun invoke() {
        onMarkConversationRead.invoke(conversation)
    }
}
