/*
 * A key function that returns null for every item it is given.
 */
package com.torvavia.finitechat

object ConversationPaneNoKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
