/*
 * Exposes MainViewModel.clearConversationHistory as a (ConversationState) -> Unit? function; each
 * invoke casts receiver to MainViewModel and passes the state straight through.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class ClearConversationHistoryReference(
    receiver: Any?,
) : py0(
    1,
    0,
    MainViewModel::class.java,
    receiver,
    "clearConversationHistory",
    "clearConversationHistory(Lcom/torvavia/finitechat/ConversationState;)V",
),
    (ConversationState) -> Unit? {
    override fun invoke(p0: ConversationState): Unit? = (receiver as MainViewModel).clearConversationHistory(p0)
}
