/*
 * Invoking passes the message's sender id and then its conversation id to onOpenUserProfile.
 */
package com.torvavia.finitechat

internal class ChatPaneOpenUserProfileAction(
    private val onOpenUserProfile: (Long, Long) -> Unit,
    private val message: MessageState,
) : () -> Unit {
    override fun invoke() {
        onOpenUserProfile(message.senderId, message.conversationId)
    }
}
