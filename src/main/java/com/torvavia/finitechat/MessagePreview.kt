/*
 * Carries a message's summary fields: body, encryption and deletion flags, attachment name, sender
 * name and id, plus edit and creation times held as strings.
 */
package com.torvavia.finitechat

data class MessagePreview(
    val id: Long,
    val body: String,
    val encrypted: Boolean,
    val attachmentName: String,
    val senderName: String,
    val senderId: Long,
    val deleted: Boolean,
    val editedAt: String,
    val createdAt: String,
)
