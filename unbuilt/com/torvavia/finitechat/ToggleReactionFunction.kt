package com.torvavia.finitechat

import unnamed.py0

internal class ToggleReactionFunction(viewModel: Any?) :
    py0(2, 0, MainViewModel::class.java, viewModel, "toggleReaction", "toggleReaction(Lcom/torvavia/finitechat/MessageState;Ljava/lang/String;)V"),
    (Any?, Any?) -> Any {
    operator fun invoke(message: MessageState, reaction: String) {
        (receiver as MainViewModel).toggleReaction(message, reaction)
    }

    override fun invoke(value: Any?, value2: Any?): Any {
        // The message comes first, then the reaction string; this entry always returns Unit, so
        // callers get no result from toggleReaction.
        invoke(value as MessageState, value2 as String)
        return Unit
    }
}
