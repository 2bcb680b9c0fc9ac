/*
 * No-argument handler that passes its stored attachment to onRemoveAttachment.
 */
package com.torvavia.finitechat

internal class ComposerAttachmentRemoveAction(
    val onRemoveAttachment: (PendingShareItem) -> Unit,
    val item: PendingShareItem,
) : () -> Unit {
    override fun invoke() = onRemoveAttachment(item)
}
