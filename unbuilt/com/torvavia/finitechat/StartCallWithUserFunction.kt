package com.torvavia.finitechat

import unnamed.py0

internal class StartCallWithUserFunction(viewModel: Any?) :
    py0(2, 0, MainViewModel::class.java, viewModel, "startCallWithUser", "startCallWithUser(JLjava/lang/String;)V"),
    (Any?, Any?) -> Any {
    override fun invoke(value: Any?, value2: Any?): Any {
        // The id comes first and the kind second; swapping them fails the Number cast. Fractional
        // ids are truncated by toLong.
        invoke((value as Number).toLong(), value2 as String)
        return Unit
    }

    operator fun invoke(userId: Long, kind: String) {
        (receiver as MainViewModel).startCallWithUser(userId, kind)
    }
}
