/*
 * Function value that passes a ThreadInboxItem unchanged to MainViewModel.openThreadFromInbox.
 */
package com.torvavia.finitechat

private class OpenThreadFromInboxReference(
    private val receiver: MainViewModel,
) : (ThreadInboxItem) -> Unit {
    override fun invoke(p1: ThreadInboxItem) {
        return receiver.openThreadFromInbox(p1)
    }
}
