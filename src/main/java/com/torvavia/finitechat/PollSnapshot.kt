/*
 * Groups conversations, calls and the last signal id; caption, reaction and hand lists default to
 * empty.
 */
package com.torvavia.finitechat

data class PollSnapshot(
    val conversations: List<ConversationState>,
    val calls: List<CallState>,
    val lastSignalId: Long,
    val captions: List<CaptionSignal> = emptyList(),
    val callReactions: List<CallReactionSignal> = emptyList(),
    val callHands: List<CallHandSignal> = emptyList()
)
