/*
 * Maps a list index to the content type of the CallState at that index.
 */
package com.torvavia.finitechat

private class CallsTabItemContentType(
    private val contentType: (CallState) -> Any?,
    private val items: List<CallState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
