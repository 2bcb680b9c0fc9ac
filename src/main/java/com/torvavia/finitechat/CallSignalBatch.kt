package com.torvavia.finitechat

/** A batch of caption / reaction / hand signals. */
internal data class CallSignalBatch(
    val captions: List<CaptionSignal>,
    val reactions: List<CallReactionSignal>,
    val hands: List<CallHandSignal>,
    val lastSignalId: Long,
)
