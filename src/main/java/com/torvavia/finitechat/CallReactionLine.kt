/*
 * Holds one emoji reaction with its speaker and a numeric id.
 */
package com.torvavia.finitechat

data class CallReactionLine(
    val id: Long,
    val speaker: String,
    val emoji: String,
)
