package com.torvavia.finitechat

/**
 * Zero-argument callback that passes the captured message to onUnsave.
 */
internal class UnsaveAction(
    private val onUnsave: (MessageState) -> Unit,
    private val message: MessageState,
) : () -> Unit {
    override fun invoke() {
        onUnsave.invoke(message)
    }
}
