package com.torvavia.finitechat

import unnamed.cy0
import unnamed.py0
import unnamed.sd3

internal class CloseGroupInfoAction(viewModel: Any?) :
    py0(0, 0, MainViewModel::class.java, viewModel, "closeGroupInfo", "closeGroupInfo()V"), cy0<Any> {
    /**
     * Returns sd3.a whatever closeGroupInfo does; a receiver that is not a MainViewModel throws.
     */
    override fun invoke(): Any {
        (receiver as MainViewModel).closeGroupInfo()
        return sd3.a
    }
}
