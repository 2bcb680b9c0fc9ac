/*
 * Holds one reaction string with its count and a mine flag.
 */
package com.torvavia.finitechat

data class ReactionState(
    val reaction: String,
    val count: Int,
    val mine: Boolean
)
