/*
 * Exposes MainViewModel.selectConversation as a (Long) -> Unit? function that passes the Long to
 * the cast receiver.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class SelectConversationReference(
    receiver: Any?,
) : py0(
    1,
    0,
    MainViewModel::class.java,
    receiver,
    "selectConversation",
    "selectConversation(J)V",
),
    (Long) -> Unit? {
    override fun invoke(p0: Long): Unit? = (receiver as MainViewModel).selectConversation(p0)
}
