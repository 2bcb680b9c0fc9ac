/*
 * Holds a MainViewModel and exposes its openThreadsInbox as a no-argument function value.
 */
package com.torvavia.finitechat

private class OpenThreadsInboxReference(
    private val receiver: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        return receiver.openThreadsInbox()
    }
}
