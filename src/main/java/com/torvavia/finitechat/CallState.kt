/*
 * Holds an immutable snapshot of one call, its caller, status and participants.
 */
package com.torvavia.finitechat

/**
 * participantCount is separate from participants, so the two can differ.
 */
data class CallState(
    val id: String,
    val conversationId: Long,
    val conversationTitle: String,
    val callerId: Long,
    val callerName: String,
    val kind: String,
    val status: String,
    val participantCount: Int,
    val participants: List<Participant> = emptyList(),
)
