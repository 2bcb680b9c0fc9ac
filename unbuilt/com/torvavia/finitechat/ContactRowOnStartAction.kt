/*
 * Holds one participant so that onStart can later be called with it and no arguments.
 */
package com.torvavia.finitechat

internal class ContactRowOnStartAction(
    private val onStart: (Participant) -> Unit,
    private val person: Participant,
) : Function0<Unit> {
    override fun invoke() {
        onStart(person)
    }
}
