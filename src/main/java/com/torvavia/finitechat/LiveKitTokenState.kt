/*
 * Immutable description of a LiveKit room join: server, room, participant, token and its lifetime
 * in seconds, with mode, publish permission and role defaulting to "call", true and "presenter".
 */
package com.torvavia.finitechat

data class LiveKitTokenState(
    val enabled: Boolean,
    val provider: String,
    val serverUrl: String,
    val node: String,
    val roomName: String,
    val participantIdentity: String,
    val participantName: String,
    val token: String,
    val ttlSeconds: Int,
    val mode: String = "call",
    val canPublish: Boolean = true,
    val role: String = "presenter",
)
