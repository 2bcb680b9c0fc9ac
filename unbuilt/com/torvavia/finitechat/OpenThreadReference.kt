/*
 * Function value that passes its Long argument straight to MainViewModel.openThread.
 */
package com.torvavia.finitechat

private class OpenThreadReference(
    private val receiver: MainViewModel,
) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        return receiver.openThread(p1)
    }
}
