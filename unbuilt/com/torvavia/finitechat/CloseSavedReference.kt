/*
 * Holds a MainViewModel and exposes its closeSaved as a no-argument function value.
 */
package com.torvavia.finitechat

private class CloseSavedReference(
    private val receiver: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        return receiver.closeSaved()
    }
}
