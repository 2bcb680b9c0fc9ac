/*
 * Holds one caption's text together with its speaker.
 */
package com.torvavia.finitechat

data class CaptionLine(
    val speaker: String,
    val text: String,
)
