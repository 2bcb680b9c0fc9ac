/*
 * Exposes MainViewModel.scheduleMessage as a (String, Long) -> Unit? function; invoke forwards the
 * String and the Long in that order to the cast receiver.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class ScheduleMessageReference(
    receiver: Any?,
) : py0(
    2,
    0,
    MainViewModel::class.java,
    receiver,
    "scheduleMessage",
    "scheduleMessage(Ljava/lang/String;J)V",
),
    (String, Long) -> Unit? {
    override fun invoke(
        p0: String,
        p1: Long,
    ): Unit? = (receiver as MainViewModel).scheduleMessage(p0, p1)
}
