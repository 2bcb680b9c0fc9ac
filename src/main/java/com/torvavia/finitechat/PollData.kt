package com.torvavia.finitechat

/**
 * Options keep list order, and nothing here rejects duplicates or empty lists.
 */
data class PollData(
    val question: String,
    val options: List<String>
)

/** The marker that starts a poll's message body (a "POLL" tag between U+2063 characters); the poll's JSON follows it. */
internal const val POLL_MARKER = "\u2063POLL\u2063"
