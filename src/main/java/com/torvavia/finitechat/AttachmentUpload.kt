package com.torvavia.finitechat

/**
 * An attachment stored on the server, as its upload and the per-conversation list return it.
 */
data class AttachmentUpload(
    val id: String,
    val name: String,
    val contentType: String,
    val size: Int,
    val url: String,
)
