/*
 * Returns the key of the item at index by applying key to items[index].
 */
package com.torvavia.finitechat

class ComposerItemKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
