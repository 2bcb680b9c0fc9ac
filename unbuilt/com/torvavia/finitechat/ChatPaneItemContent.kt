/*
 * Builds the body of one chat message item: it reads the MessageState at the given index, works
 * out whether the signed-in user sent it and passes it to MessageBubble with reply, edit, delete,
 * reaction and attachment actions bound to that message.
 */
package com.torvavia.finitechat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember

private class ChatPaneItemContent(
    private val items: List<MessageState>,
    private val uiState: MainUiState,
    private val onSetPendingReply: (MessageState) -> Unit,
    private val onEditMessage: (MessageState) -> Unit,
    private val onDeleteMessage: (MessageState) -> Unit,
    private val onToggleReaction: (MessageState, String) -> Unit,
    private val onOpenAttachment: (MessageState) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed = changed
        // Mark the scope and index arguments as changed or unchanged so the item can be skipped
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(lazyItemScope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            changed = changed or (if (composer.changed(index)) 32 else 16)
        }
        // An unchanged scope and index with a skipping composer leave the bubble as it was, and no
        // group is opened.
        if ((changed and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val message = items[index]
        composer.startReplaceGroup(-1520581453)
        // With no user loaded the comparison is against null, so fromSelf is true only if senderId
        // is null too.
        val fromSelf = message.senderId == uiState.user?.id
        // Each action is remembered against its callback and this message, so it is rebuilt only
        // when either of them changes.
        MessageBubble(
            message = message,
            fromSelf = fromSelf,
            onReply = remember(onSetPendingReply, message) { ChatPaneReplyAction(onSetPendingReply, message) },
            onEdit = remember(onEditMessage, message) { ChatPaneEditAction(onEditMessage, message) },
            onDelete = remember(onDeleteMessage, message) { ChatPaneDeleteAction(onDeleteMessage, message) },
            onToggleReaction = remember(onToggleReaction, message) {
                ChatPaneToggleReactionAction(onToggleReaction, message)
            },
            onOpenAttachment = remember(onOpenAttachment, message) {
                ChatPaneOpenAttachmentAction(onOpenAttachment, message)
            },
        )
        composer.endReplaceGroup()
    }
}
