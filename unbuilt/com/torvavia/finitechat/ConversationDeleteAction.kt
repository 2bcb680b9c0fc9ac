package com.torvavia.finitechat

import unnamed.CoroutineScopeRef
import unnamed.SnackbarHostHandle
import unnamed.TextFieldLambda
import unnamed.VoidAction

class ConversationDeleteAction(private val conversation: ConversationState, private val onDeleteConversation: TextFieldLambda, private val snackbarScope: CoroutineScopeRef, private val snackbarHostState: SnackbarHostHandle, private val onUndoDeleteConversation: TextFieldLambda) : VoidAction {
    override operator fun invoke() {
        // Hands both the delete and the undo callbacks, plus the snackbar scope and host, to
        // deleteChat.
        deleteChat(onDeleteConversation, snackbarScope, snackbarHostState, onUndoDeleteConversation, conversation)
    }
}
