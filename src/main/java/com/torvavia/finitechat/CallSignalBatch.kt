package com.torvavia.finitechat

/** A batch of caption / reaction / hand signals. */
data class CallSignalBatch(
    val captions: List<CaptionSignal>,
    val reactions: List<CallReactionSignal>,
    val hands: List<CallHandSignal>,
    val lastSignalId: Long,
)
