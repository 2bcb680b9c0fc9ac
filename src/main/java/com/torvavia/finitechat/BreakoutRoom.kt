package com.torvavia.finitechat

/**
 * A breakout room of a call: its id and name, as the breakouts endpoint takes them.
 */
data class BreakoutRoom(
    val id: String,
    val name: String,
)
