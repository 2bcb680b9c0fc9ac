/*
 * Builds the item-content lambda that a lazy list calls with a row index. It takes the message
 * from items, compares it with the entry before it in uiState.messages to decide on a date chip
 * and on bubble grouping, then draws MessageBubble. Each callback is bound to the row's message
 * through a small action object wrapped in remember. The remember is keyed on the callback and the
 * message, so the same object is reused across recompositions until either of them changes.
 */
package com.torvavia.finitechat

import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// One row of the chat list: a date chip when the day changes, then the message bubble.
fun ChatPaneMessageItem(
    items: List<MessageState>,
    uiState: MainUiState,
    onResolveAudioUri: (MessageState, (Uri?) -> Unit) -> Unit,
    onResolveImage: (MessageState) -> AuthenticatedUrl?,
    onUnfurl: (String, (UnfurlData?) -> Unit) -> Unit,
    highlightedMessageId: Long,
    onSetPendingReply: (MessageState) -> Unit,
    onEditMessage: (MessageState) -> Unit,
    onDeleteMessage: (MessageState) -> Unit,
    localMessageStore: SyncSnapshotStore,
    onToggleReaction: (MessageState, String) -> Unit,
    onPinMessage: (MessageState) -> Unit,
    onSaveMessage: (MessageState) -> Unit,
    forwardTarget: MutableState<MessageState?>,
    onOpenThread: (Long) -> Unit,
    onOpenAttachment: (MessageState) -> Unit,
    onOpenUserProfile: (Long, Long) -> Unit,
    locallyHiddenMessageIds: MutableState<Set<Long>>,
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val item = items[i]
    val messages = uiState.messages
    val previous = messages.getOrNull(i - 1)
    if (previous == null || isoDateLabel(previous.createdAt) != isoDateLabel(item.createdAt)) {
        // A chip is drawn for the first row, where getOrNull(-1) gives null, and whenever the
        // previous message's isoDateLabel differs. Two messages from the same day give equal
        // labels, so no chip appears between them.
        DateChip(isoDateLabel(item.createdAt))
    }
    val previousFromSameUser = previous != null &&
        previous.senderId == item.senderId &&
        !previous.deleted &&
        !item.deleted &&
        item.replyTo == null
    val isOwn = uiState.user?.id == item.senderId
    MessageBubble(
        message = item,
        isOwn = isOwn,
        continued = previousFromSameUser,
        onResolveAudioUri = onResolveAudioUri,
        onResolveImage = onResolveImage,
        onUnfurl = onUnfurl,
        highlighted = item.id == highlightedMessageId,
        onSetPendingReply = remember(onSetPendingReply, item) { ChatPaneReplyAction(onSetPendingReply, item) },
        onEdit = remember(onEditMessage, item) { ChatPaneEditAction(onEditMessage, item) },
        onDelete = remember(onDeleteMessage, item) { ChatPaneDeleteAction(onDeleteMessage, item) },
        hiddenLocally = item.id in locallyHiddenMessageIds.value,
        onHideLocally = remember(localMessageStore, item) {
            // The hide action gets the local store and the shared locallyHiddenMessageIds holder,
            // whose current set is what hiddenLocally reads above. The action is remembered by
            // store and message only, so a new holder on its own would not rebuild it.
            ChatPaneHideMessageAction(item, localMessageStore, locallyHiddenMessageIds)
        },
        onToggleReaction = remember(onToggleReaction, item) { ChatPaneToggleReactionAction(onToggleReaction, item) },
        onPin = remember(onPinMessage, item) { ChatPanePinAction(onPinMessage, item) },
        onSave = remember(onSaveMessage, item) { ChatPaneSaveAction(onSaveMessage, item) },
        onForward = remember(forwardTarget, item) { ChatPaneForwardAction(item, forwardTarget) },
        onOpenThread = remember(onOpenThread, item) { ChatPaneOpenThreadAction(onOpenThread, item) },
        onOpenAttachment = remember(onOpenAttachment, item) { ChatPaneOpenAttachmentAction(onOpenAttachment, item) },
        onOpenUserProfile = remember(onOpenUserProfile, item) { ChatPaneOpenUserProfileAction(onOpenUserProfile, item) },
    )
}
