package com.torvavia.finitechat

/**
 * Zero-argument callback that passes the captured message m to onUnsave.
 */
internal class UnsaveAction(
    private val onUnsave: (MessageState) -> Unit,
    private val m: MessageState,
) : () -> Unit {
    override fun invoke() {
        onUnsave.invoke(m)
    }
}
