/*
 * Maps a list index to the key computed from both that index and its message.
 */
package com.torvavia.finitechat

private class ChatPaneItemsIndexedKey(
    private val key: (Int, MessageState) -> Any,
    private val items: List<MessageState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
