/*
 * Holds one conversation's identity, display text, flags, participants, unread count and optional
 * latest message as an immutable value; two flags default to false.
 */
package com.torvavia.finitechat

data class ConversationState(
    val id: Long,
    val kind: String,
    val title: String,
    val description: String,
    val channelType: String,
    val topic: String,
    val avatarDataUrl: String,
    val pinned: Boolean,
    val muted: Boolean,
    val otherUserBlocked: Boolean = false,
    val archivedForMe: Boolean = false,
    val participants: List<Participant>,
    val unread: Int,
    val lastMessage: MessagePreview?,
)
