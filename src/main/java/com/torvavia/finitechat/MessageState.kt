/*
 * Holds everything needed to show one chat message as an immutable value: sender details, the
 * plain or encrypted body, attachment metadata, the reply, edit and delete state, permissions,
 * reactions and thread links.
 */
package com.torvavia.finitechat

/**
 * As a data class it compares by value, and copy() returns a changed instance. The last four
 * properties have defaults, so a caller may leave them out.
 */
data class MessageState(
    val id: Long,
    val conversationId: Long,
    val senderId: Long,
    val senderName: String,
    val senderPhone: String,
    val senderColor: String,
    val senderAvatarDataUrl: String,
    val body: String,
    val encryptedPayload: EncryptedPayload?,
    val encrypted: Boolean,
    val decryptionFailed: Boolean,
    val attachmentName: String,
    val attachmentId: String,
    val attachmentSize: Int,
    val attachmentContentType: String,
    val attachmentOwnerId: Long,
    val attachmentOwnerName: String,
    val attachmentArchived: Boolean,
    val important: Boolean,
    val replyTo: ReplyPreview?,
    val deleted: Boolean,
    val deletedAt: String,
    val editedAt: String,
    val createdAt: String,
    val status: String,
    val canEdit: Boolean,
    val canDelete: Boolean,
    val reactions: List<ReactionState>,
    val myReaction: String,
    val saved: Boolean = false,
    val threadRootId: Long? = null,
    val thread: ThreadSummary? = null,
    val forwarded: Boolean = false
)
