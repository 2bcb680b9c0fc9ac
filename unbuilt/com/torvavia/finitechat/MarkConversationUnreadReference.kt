/*
 * Exposes MainViewModel.markConversationUnread as a (ConversationState) -> Unit? function with the
 * same shape as MarkConversationReadReference, forwarding the state to the cast receiver.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class MarkConversationUnreadReference(
    receiver: Any?,
) : py0(
    1,
    0,
    MainViewModel::class.java,
    receiver,
    "markConversationUnread",
    "markConversationUnread(Lcom/torvavia/finitechat/ConversationState;)V",
),
    (ConversationState) -> Unit? {
    override fun invoke(p0: ConversationState): Unit? = (receiver as MainViewModel).markConversationUnread(p0)
}
