/*
 * Exposes MainViewModel.loadOlderMessages as a no-argument function bound to the given receiver.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class LoadOlderMessagesReference(
    receiver: Any?,
) : py0(
    0,
    0,
    MainViewModel::class.java,
    receiver,
    "loadOlderMessages",
    "loadOlderMessages()V",
),
    () -> Unit? {
    /**
     * The cast throws unless receiver is a MainViewModel.
     */
    override fun invoke(): Unit? = (receiver as MainViewModel).loadOlderMessages()
}
