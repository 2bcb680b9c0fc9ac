/*
 * Records the visible conversation id in the notification visibility store through
 * setOpenConversationId.
 */
package com.torvavia.finitechat

suspend fun openConversationEffect(notificationVisibilityStore: SyncSnapshotStore, visibleConversationId: Long) {
    notificationVisibilityStore.setOpenConversationId(visibleConversationId)
}
