package com.torvavia.finitechat

import unnamed.TextFieldLambda
import unnamed.VoidAction

class ConversationClearHistoryAction(private val onClearConversationHistory: TextFieldLambda, private val conversation: ConversationState) : VoidAction {
    override operator fun invoke() {
        // Passes only the conversation; no confirmation or target flag is handled at this level.
        onClearConversationHistory.invoke(conversation)
    }
}
