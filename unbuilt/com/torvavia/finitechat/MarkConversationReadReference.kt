/*
 * Exposes MainViewModel.markConversationRead as a (ConversationState) -> Unit? function; invoke
 * casts receiver to MainViewModel and hands it the state unchanged.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class MarkConversationReadReference(
    receiver: Any?,
) : py0(
    1,
    0,
    MainViewModel::class.java,
    receiver,
    "markConversationRead",
    "markConversationRead(Lcom/torvavia/finitechat/ConversationState;)V",
),
    (ConversationState) -> Unit? {
    override fun invoke(p0: ConversationState): Unit? = (receiver as MainViewModel).markConversationRead(p0)
}
