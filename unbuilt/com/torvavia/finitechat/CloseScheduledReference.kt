/*
 * Exposes MainViewModel.closeScheduled as a no-argument function that calls it on the cast
 * receiver.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class CloseScheduledReference(
    receiver: Any?,
) : py0(0, 0, MainViewModel::class.java, receiver, "closeScheduled", "closeScheduled()V"),
    () -> Unit? {
    override fun invoke(): Unit? = (receiver as MainViewModel).closeScheduled()
}
