/*
 * Click handler that passes the captured conversation and the infoConversation state delegate to
 * toggleConversationInfo.
 */
package com.torvavia.finitechat

import unnamed.StateDelegate

class ConversationInfoAction(private val conversation: ConversationState, private val infoConversation: StateDelegate) : () -> Unit {
    override operator fun invoke() {
        toggleConversationInfo(infoConversation, conversation)
    }
}
