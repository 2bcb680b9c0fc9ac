package com.torvavia.finitechat

/**
 * The assistant's answer and the labels of the items it found.
 */
data class AiAnswer(
    val answer: String,
    val items: List<String> = emptyList(),
)
