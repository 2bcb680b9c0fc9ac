/*
 * Invoking sets forwardTarget to this message and replaces any earlier one, so Compose code that
 * reads that state recomposes.
 */
package com.torvavia.finitechat

import androidx.compose.runtime.MutableState

internal class ChatPaneForwardAction(
    private val message: MessageState,
    private val forwardTarget: MutableState<MessageState?>,
) : () -> Unit {
    override fun invoke() {
        forwardTarget.value = message
    }
}
