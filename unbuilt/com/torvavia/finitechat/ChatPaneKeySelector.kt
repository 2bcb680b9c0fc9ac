/*
 * Maps a list index to the key of the MessageState at that position.
 */
package com.torvavia.finitechat

private class ChatPaneKeySelector(
    private val key: (MessageState) -> Any,
    private val items: List<MessageState>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
