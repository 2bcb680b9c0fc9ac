package com.torvavia.finitechat

import unnamed.py0

internal class ReportConversationFunction(viewModel: Any?) :
    py0(2, 0, MainViewModel::class.java, viewModel, "reportConversation", "reportConversation(JLjava/lang/String;)V"),
    (Any?, Any?) -> Any {
    override fun invoke(value: Any?, value2: Any?): Any {
        // The conversation id may be any Number and the reason must be a String; a null reason
        // throws.
        invoke((value as Number).toLong(), value2 as String)
        return Unit
    }

    operator fun invoke(conversationId: Long, reason: String) {
        (receiver as MainViewModel).reportConversation(conversationId, reason)
    }
}
