/*
 * Click handler that passes its captured conversation to the clear-history callback, with no
 * confirmation step here.
 */
package com.torvavia.finitechat

import unnamed.TextFieldLambda

class ConversationClearHistoryAction(private val onClearConversationHistory: TextFieldLambda, private val conversation: ConversationState) : () -> Unit {
    override operator fun invoke() {
        onClearConversationHistory.invoke(conversation)
    }
}
