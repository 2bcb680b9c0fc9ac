package com.torvavia.finitechat

import java.time.Instant

suspend fun scheduleMessageAction(
    conversationId: Long,
    model: MainViewModel,
    safe: String,
    sendAtMillis: Long,
) {
    // ISO-8601 UTC text, as produced by Instant.toString.
    val sendAt = Instant.ofEpochMilli(sendAtMillis).toString()
    val failed = try {
        val client = model.container.apiClient
        val envelope = model.container.crypto.encrypt(safe, conversationId)
        client.scheduleMessage(conversationId, sendAt, envelope)
        false
    } catch (error: Throwable) {
        true
    }
    // Success clears any earlier error. An encrypt or schedule failure shows one generic message.
    model._uiState.value = model.uiStateInternal.copy(
        error = if (failed) "Could not schedule the message." else null,
    )
}
