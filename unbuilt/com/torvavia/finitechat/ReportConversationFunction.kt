package com.torvavia.finitechat

import unnamed.hy0
import unnamed.py0
import unnamed.sd3

internal class ReportConversationFunction(viewModel: Any?) :
    py0(2, 0, MainViewModel::class.java, viewModel, "reportConversation", "reportConversation(JLjava/lang/String;)V"),
    hy0<Any?, Any?, Any> {
    override fun invoke(value: Any?, value2: Any?): Any {
        // The user id may be any Number and the reason must be a String; a null reason throws.
        invoke((value as Number).toLong(), value2 as String)
        return sd3.a
    }

    operator fun invoke(userId: Long, reason: String) {
        (receiver as MainViewModel).reportConversation(userId, reason)
    }
}
