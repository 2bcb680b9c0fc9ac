package com.torvavia.finitechat

private class ChatPaneItemsIndexedContentType(
    private val items: List<MessageState>,
) : (Int) -> Any? {
    /**
     * An out-of-range index throws here instead of returning null.
     */
    override fun invoke(index: Int): Any? {
        // The item is still looked up, but every item has a null content type.
        items[index]
        return null
    }
}
