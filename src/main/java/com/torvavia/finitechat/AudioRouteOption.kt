package com.torvavia.finitechat

/**
 * One audio output the call can use: the device id (or a fixed id before Android 12), its label
 * and its kind.
 */
data class AudioRouteOption(
    val id: Int,
    val label: String,
    val type: AudioRouteType,
)
