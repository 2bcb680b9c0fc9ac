/*
 * Exposes MainViewModel.removeParticipant as a (Long) -> Unit? function, mirroring
 * AddParticipantReference with the same Long argument.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class RemoveParticipantReference(
    receiver: Any?,
) : py0(
    1,
    0,
    MainViewModel::class.java,
    receiver,
    "removeParticipant",
    "removeParticipant(J)V",
),
    (Long) -> Unit? {
    override fun invoke(p0: Long): Unit? = (receiver as MainViewModel).removeParticipant(p0)
}
