/*
 * One shared item: its Uri, name, MIME type and byte size.
 */
package com.torvavia.finitechat

import android.net.Uri

data class PendingShareItem(
    val uri: Uri,
    val name: String,
    val mimeType: String,
    val sizeBytes: Long
)
