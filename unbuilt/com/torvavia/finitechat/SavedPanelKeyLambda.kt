/*
 * Maps a lazy-list index to the key of the message at that position.
 */
package com.torvavia.finitechat

internal class SavedPanelKeyLambda(
    private val key: (MessageState) -> Any?,
    private val items: List<MessageState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
