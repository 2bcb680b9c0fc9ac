/*
 * Click handler for deleting one conversation: it passes the delete callback, undo callback,
 * snackbar scope and snackbar host state to deleteChat in a single call.
 */
package com.torvavia.finitechat

import unnamed.CoroutineScopeRef
import unnamed.SnackbarHostHandle
import unnamed.TextFieldLambda

class ConversationDeleteAction(private val conversation: ConversationState, private val onDeleteConversation: TextFieldLambda, private val snackbarScope: CoroutineScopeRef, private val snackbarHostState: SnackbarHostHandle, private val onUndoDeleteConversation: TextFieldLambda) : () -> Unit {
    override operator fun invoke() {
        deleteChat(onDeleteConversation, snackbarScope, snackbarHostState, onUndoDeleteConversation, conversation)
    }
}
