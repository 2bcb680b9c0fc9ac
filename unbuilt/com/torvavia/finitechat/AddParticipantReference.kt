/*
 * Exposes MainViewModel.addParticipant as a (Long) -> Unit? function, casting receiver to
 * MainViewModel on every invoke.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class AddParticipantReference(
    receiver: Any?,
) : py0(
    1,
    0,
    MainViewModel::class.java,
    receiver,
    "addParticipant",
    "addParticipant(J)V",
),
    (Long) -> Unit? {
    override fun invoke(p0: Long): Unit? = (receiver as MainViewModel).addParticipant(p0)
}
