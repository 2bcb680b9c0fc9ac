/*
 * Forwards a message and a nullable-Uri callback to MainViewModel.resolveAudioUri; this wrapper
 * never calls the callback itself.
 */
package com.torvavia.finitechat

import android.net.Uri

private class ResolveAudioUriReference(
    private val receiver: MainViewModel,
) : (MessageState, (Uri?) -> Unit) -> Unit {
    override fun invoke(
        p1: MessageState,
        p2: (Uri?) -> Unit,
    ) {
        return receiver.resolveAudioUri(p1, p2)
    }
}
