package com.torvavia.finitechat

import unnamed.hy0
import unnamed.py0
import unnamed.sd3

internal class StartCallWithUserFunction(viewModel: Any?) :
    py0(2, 0, MainViewModel::class.java, viewModel, "startCallWithUser", "startCallWithUser(JLjava/lang/String;)V"),
    hy0<Any?, Any?, Any> {
    override fun invoke(value: Any?, value2: Any?): Any {
        // The id comes first and the name second; swapping them fails the Number cast. Fractional
        // ids are truncated by toLong.
        invoke((value as Number).toLong(), value2 as String)
        return sd3.a
    }

    operator fun invoke(userId: Long, name: String) {
        (receiver as MainViewModel).startCallWithUser(userId, name)
    }
}
