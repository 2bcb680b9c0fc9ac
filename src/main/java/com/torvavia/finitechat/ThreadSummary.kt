/*
 * Immutable value bundling reply and unread counts, a last-reply string, a subscription flag and a
 * participant list.
 */
package com.torvavia.finitechat

data class ThreadSummary(
    val replyCount: Int,
    val lastReplyAt: String,
    val unread: Int,
    val subscribed: Boolean,
    val participants: List<ThreadParticipant>,
)
