/*
 * Exposes MainViewModel.cancelScheduled as a (Long) -> Unit? function; invoke casts receiver and
 * forwards the Long.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class CancelScheduledReference(
    receiver: Any?,
) : py0(
    1,
    0,
    MainViewModel::class.java,
    receiver,
    "cancelScheduled",
    "cancelScheduled(J)V",
),
    (Long) -> Unit? {
    override fun invoke(p0: Long): Unit? = (receiver as MainViewModel).cancelScheduled(p0)
}
