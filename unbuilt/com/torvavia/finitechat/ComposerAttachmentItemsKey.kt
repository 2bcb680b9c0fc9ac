/*
 * Gives the key for an index by applying key to items[index].
 */
package com.torvavia.finitechat

class ComposerAttachmentItemsKey(
    val key: (PendingShareItem) -> Any,
    val items: List<PendingShareItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
