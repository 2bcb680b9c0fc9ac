/*
 * Reads the inbox item at the given index and returns whatever the wrapped key function produces
 * for it.
 */
package com.torvavia.finitechat

import unnamed.TextFieldLambda

class ThreadsInboxPanelKeyLambda(
    private val key: TextFieldLambda,
    private val items: List<ThreadInboxItem>,
) : TextFieldLambda {
    fun invoke(index: Int): Any? = key(items[index])

    // Boxed index entry point.
    override fun invoke(index: Any?): Any? = invoke((index as Number).toInt())
}
