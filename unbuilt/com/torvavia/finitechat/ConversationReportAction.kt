/*
 * Takes a reason and passes it, with the stored conversation's id, to onReportConversation.
 */
package com.torvavia.finitechat

internal class ConversationReportAction(
    val onReportConversation: (Long, String) -> Unit,
    val conversation: ConversationState,
) : (String) -> Unit {
    override fun invoke(reason: String) {
        onReportConversation(conversation.id, reason)
    }
}
