/*
 * Holds a MainViewModel and exposes its closeThread as a no-argument function value.
 */
package com.torvavia.finitechat

private class CloseThreadReference(
    private val receiver: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        return receiver.closeThread()
    }
}
