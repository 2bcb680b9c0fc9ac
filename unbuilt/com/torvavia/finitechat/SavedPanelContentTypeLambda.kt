/*
 * Maps a lazy-list index to the content type of the message at that position.
 */
package com.torvavia.finitechat

internal class SavedPanelContentTypeLambda(
    private val contentType: (MessageState) -> Any?,
    private val items: List<MessageState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
