package com.torvavia.finitechat

import unnamed.py0

internal class CloseGroupInfoAction(viewModel: Any?) :
    py0(0, 0, MainViewModel::class.java, viewModel, "closeGroupInfo", "closeGroupInfo()V"), () -> Any {
    /**
     * Returns Unit whatever closeGroupInfo does; a receiver that is not a MainViewModel throws.
     */
    override fun invoke(): Any {
        (receiver as MainViewModel).closeGroupInfo()
        return Unit
    }
}
