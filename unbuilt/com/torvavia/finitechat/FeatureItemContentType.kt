/*
 * Adapts a per-item content-type function into one that takes a list index: the index is cast to
 * Number, truncated to Int, and the item at that position is passed to contentType.
 */
package com.torvavia.finitechat

class FeatureItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    fun invoke(index: Int): Any? {
        return contentType(items[index])
    }

    override fun invoke(index: Any?): Any? {
        // An argument that is not a Number makes the cast throw, and an index outside items throws
        // from the list lookup.
        return invoke((index as Number).toInt())
    }
}
