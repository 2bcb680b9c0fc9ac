/*
 * Maps a list index to the content type of the MessageState at that position.
 */
package com.torvavia.finitechat

private class ChatPaneContentTypeSelector(
    private val contentType: (MessageState) -> Any?,
    private val items: List<MessageState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
