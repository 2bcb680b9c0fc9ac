package com.torvavia.finitechat

import unnamed.dy0
import unnamed.py0
import unnamed.sd3

internal class OpenGroupInfoFunction(viewModel: Any?) :
    py0(1, 0, MainViewModel::class.java, viewModel, "openGroupInfo", "openGroupInfo(J)V"), dy0<Any?, Any> {
    override fun invoke(value: Any?): Any {
        // Any Number is accepted and narrowed with toLong, e.g. 7.9 becomes 7; null throws.
        invoke((value as Number).toLong())
        return sd3.a
    }

    operator fun invoke(groupId: Long) {
        (receiver as MainViewModel).openGroupInfo(groupId)
    }
}
