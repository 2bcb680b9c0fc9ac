/*
 * Gives the content type for an index by applying contentType to items[index].
 */
package com.torvavia.finitechat

class ComposerAttachmentItemsContentType(
    val contentType: (PendingShareItem) -> Any?,
    val items: List<PendingShareItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
