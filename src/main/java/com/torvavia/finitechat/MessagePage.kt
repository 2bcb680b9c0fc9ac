/*
 * Bundles one batch of message states with a flag for whether earlier messages exist and the
 * oldest message's id.
 */
package com.torvavia.finitechat

data class MessagePage(
    val messages: List<MessageState>,
    val hasMoreBefore: Boolean,
    val oldestMessageId: Long,
)
