/*
 * Function that ignores its MessageState argument and always returns null.
 */
package com.torvavia.finitechat

private object ChatPaneItemNullKey : Function1<MessageState, Any?> {
    override fun invoke(item: MessageState): Any? {
        return null
    }
}
