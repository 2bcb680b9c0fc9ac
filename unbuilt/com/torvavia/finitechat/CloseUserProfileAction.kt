/*
 * Wraps MainViewModel.closeUserProfile as a no-argument function value that casts its stored
 * receiver and returns Unit.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class CloseUserProfileAction(viewModel: Any?) :
    py0(0, 0, MainViewModel::class.java, viewModel, "closeUserProfile", "closeUserProfile()V"), () -> Any {
    override fun invoke(): Any {
        (receiver as MainViewModel).closeUserProfile()
        return Unit
    }
}
