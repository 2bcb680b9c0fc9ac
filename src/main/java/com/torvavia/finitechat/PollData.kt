package com.torvavia.finitechat

/**
 * Options keep list order, and nothing here rejects duplicates or empty lists.
 */
data class PollData(
    val question: String,
    val options: List<String>
)
