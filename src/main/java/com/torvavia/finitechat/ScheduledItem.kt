/*
 * Holds a conversation id, body, sendAt string and important flag; encryptedPayload defaults to
 * null.
 */
package com.torvavia.finitechat

data class ScheduledItem(
    val id: Long,
    val conversationId: Long,
    val sendAt: String,
    val body: String,
    val important: Boolean,
    val encryptedPayload: EncryptedPayload? = null
)
