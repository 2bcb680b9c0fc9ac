package com.torvavia.finitechat

import unnamed.TextFieldLambda
import unnamed.VoidAction

class ConversationMarkReadAction(private val onMarkConversationRead: TextFieldLambda, private val conversation: ConversationState) : VoidAction {
    override operator fun invoke() {
        // Passes only the conversation; no target flag is computed here, unlike the pin and mute
        // actions.
        onMarkConversationRead.invoke(conversation)
    }
}
