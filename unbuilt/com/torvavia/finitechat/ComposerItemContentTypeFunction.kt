/*
 * Returns the content type of the item at index by passing items[index] to contentType.
 */
package com.torvavia.finitechat

class ComposerItemContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
