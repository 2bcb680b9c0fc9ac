/*
 * Bundles a conversation ID, call ID and accept-call flag, all with defaults.
 */
package com.torvavia.finitechat

data class ChatRouteRequest(
    val conversationId: Long = 0,
    val callId: String = "",
    val acceptCall: Boolean = false,
)
