/*
 * Carries caption text for a call from a numeric sender ID.
 */
package com.torvavia.finitechat

data class CaptionSignal(
    val callId: String,
    val senderId: Long,
    val text: String,
)
