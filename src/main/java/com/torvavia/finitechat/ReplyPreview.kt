/*
 * Carries an id, body, sender name, attachment name, and encrypted and deleted flags.
 */
package com.torvavia.finitechat

data class ReplyPreview(
    val id: Long,
    val body: String,
    val senderName: String,
    val attachmentName: String,
    val encrypted: Boolean,
    val deleted: Boolean
)
