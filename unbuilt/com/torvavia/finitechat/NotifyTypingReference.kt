/*
 * Holds a MainViewModel and exposes its notifyTyping as a no-argument function value.
 */
package com.torvavia.finitechat

private class NotifyTypingReference(
    private val receiver: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        return receiver.notifyTyping()
    }
}
