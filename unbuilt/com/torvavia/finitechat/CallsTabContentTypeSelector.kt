/*
 * Maps a list index to the content type of the CallState at that position.
 */
package com.torvavia.finitechat

private class CallsTabContentTypeSelector(
    private val contentType: (CallState) -> Any?,
    private val items: List<CallState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
