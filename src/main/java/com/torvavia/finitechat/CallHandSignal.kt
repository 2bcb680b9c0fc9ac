/*
 * Carries whether one sender's hand is raised or lowered in a call.
 */
package com.torvavia.finitechat

data class CallHandSignal(
    val callId: String,
    val senderId: Long,
    val raised: Boolean,
)
