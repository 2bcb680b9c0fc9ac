/*
 * Exposes MainViewModel.clearPendingShare as a no-argument function that casts receiver and calls
 * it on each invoke.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class ClearPendingShareReference(
    receiver: Any?,
) : py0(
    0,
    0,
    MainViewModel::class.java,
    receiver,
    "clearPendingShare",
    "clearPendingShare()V",
),
    () -> Unit? {
    override fun invoke(): Unit? = (receiver as MainViewModel).clearPendingShare()
}
