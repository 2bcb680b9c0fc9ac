/*
 * Holds a slash command with its response text and description.
 */
package com.torvavia.finitechat

data class SlashCommand(
    val command: String,
    val response: String,
    val description: String
)
