/*
 * Carries one emoji reaction sent by a sender within a call.
 */
package com.torvavia.finitechat

data class CallReactionSignal(
    val callId: String,
    val senderId: Long,
    val emoji: String,
)
