/*
 * Wraps one conversation's archive toggle as a no-argument click handler, passing the archive
 * callback, snackbar scope and snackbar host state to archiveToggle.
 */
package com.torvavia.finitechat

import unnamed.CoroutineScopeRef
import unnamed.SnackbarHostHandle
import unnamed.SuspendAction

class ConversationArchiveAction(private val conversation: ConversationState, private val onArchiveConversation: SuspendAction, private val snackbarScope: CoroutineScopeRef, private val snackbarHostState: SnackbarHostHandle) : () -> Unit {
    override operator fun invoke() {
        archiveToggle(onArchiveConversation, snackbarScope, snackbarHostState, conversation)
    }
}
