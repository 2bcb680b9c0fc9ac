/*
 * Exposes MainViewModel.setConversationMuted as a (ConversationState, Boolean) -> Unit? function;
 * invoke passes the state and the Boolean flag unchanged to the receiver cast to MainViewModel.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class SetConversationMutedReference(
    receiver: Any?,
) : py0(
    2,
    0,
    MainViewModel::class.java,
    receiver,
    "setConversationMuted",
    "setConversationMuted(Lcom/torvavia/finitechat/ConversationState;Z)V",
),
    (ConversationState, Boolean) -> Unit? {
    override fun invoke(
        p0: ConversationState,
        p1: Boolean,
    ): Unit? = (receiver as MainViewModel).setConversationMuted(p0, p1)
}
