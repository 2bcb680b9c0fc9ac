/*
 * Holds a MainViewModel and exposes its closeThreadsInbox as a no-argument function value.
 */
package com.torvavia.finitechat

private class CloseThreadsInboxReference(
    private val receiver: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        return receiver.closeThreadsInbox()
    }
}
