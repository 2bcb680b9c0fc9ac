/*
 * Exposes MainViewModel.setPendingReply as a (MessageState?) -> Unit? function; invoke accepts
 * null and forwards it, as the nullable parameter type allows.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class SetPendingReplyReference(
    receiver: Any?,
) : py0(
    1,
    0,
    MainViewModel::class.java,
    receiver,
    "setPendingReply",
    "setPendingReply(Lcom/torvavia/finitechat/MessageState;)V",
),
    (MessageState?) -> Unit? {
    override fun invoke(p0: MessageState?): Unit? = (receiver as MainViewModel).setPendingReply(p0)
}
