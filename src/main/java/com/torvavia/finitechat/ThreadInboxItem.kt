/*
 * Holds one thread's root message with its sender, reply count, unread count and last reply time.
 */
package com.torvavia.finitechat

data class ThreadInboxItem(
    val threadRootId: Long,
    val conversationId: Long,
    val rootSenderId: Long,
    val rootSenderName: String,
    val rootEncrypted: Boolean,
    val rootBody: String,
    val replyCount: Int,
    val unread: Int,
    val lastReplyAt: String
)
