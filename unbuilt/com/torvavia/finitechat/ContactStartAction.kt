/*
 * No-argument handler that passes its stored participant to onStart.
 */
package com.torvavia.finitechat

internal class ContactStartAction(
    val onStart: (Participant) -> Unit,
    val person: Participant,
) : () -> Unit {
    override fun invoke() = onStart(person)
}
