package com.torvavia.finitechat

import android.net.Uri

suspend fun resolveAudioUriAction(
    model: MainViewModel,
    message: MessageState,
    onReady: (Uri?) -> Unit,
) {
    val uri = try {
        model.container.apiClient.openAttachment(message.attachmentId, message.attachmentName)
    } catch (error: Throwable) {
        // Any failure yields null, so onReady is always called once.
        null
    }
    onReady(uri)
}
