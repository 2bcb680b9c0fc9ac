/*
 * Lets a lazy list ask for content types by index: the boxed index is cast to Number, then the
 * inbox item at it is looked up.
 */
package com.torvavia.finitechat

import unnamed.TextFieldLambda

class ThreadsInboxPanelContentTypeLambda(
    private val contentType: TextFieldLambda,
    private val items: List<ThreadInboxItem>,
) : TextFieldLambda {
    fun invoke(index: Int): Any? = contentType(items[index])

    // Boxed index entry point.
    override fun invoke(index: Any?): Any? = invoke((index as Number).toInt())
}
