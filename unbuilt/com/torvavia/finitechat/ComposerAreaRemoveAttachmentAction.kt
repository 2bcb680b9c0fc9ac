/*
 * Action that hands its captured PendingShareItem to onRemoveAttachment each time it is invoked.
 */
package com.torvavia.finitechat

private class ComposerAreaRemoveAttachmentAction(
    private val onRemoveAttachment: (PendingShareItem) -> Unit,
    private val item: PendingShareItem,
) : () -> Unit {
    override fun invoke() {
        onRemoveAttachment(item)
    }
}
