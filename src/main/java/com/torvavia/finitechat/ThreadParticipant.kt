/*
 * Immutable value type holding a participant's id, name and color string; equality compares all
 * three.
 */
package com.torvavia.finitechat

data class ThreadParticipant(
    val id: Long,
    val name: String,
    val color: String,
)
