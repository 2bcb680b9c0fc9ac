package com.torvavia.finitechat

/**
 * A call this user just placed or accepted, for MainActivity to open the call screen with.
 * mode is "call", "webinar" or "huddle"; incoming is true for an accepted call.
 */
data class CallLaunch(
    val callId: String,
    val conversationId: Long,
    val kind: String,
    val mode: String = "call",
    val incoming: Boolean = false,
)
