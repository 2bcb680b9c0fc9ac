package com.torvavia.finitechat

import unnamed.cy0
import unnamed.py0
import unnamed.sd3

internal class CloseUserProfileAction(viewModel: Any?) :
    py0(0, 0, MainViewModel::class.java, viewModel, "closeUserProfile", "closeUserProfile()V"), cy0<Any> {
    /**
     * Casts the bound receiver, so a receiver that is not a MainViewModel throws here.
     */
    override fun invoke(): Any {
        (receiver as MainViewModel).closeUserProfile()
        return sd3.a
    }
}
