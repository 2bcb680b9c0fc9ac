/*
 * Binds one message, so that invoking it with an emoji passes both the message and that emoji to
 * onToggleReaction.
 */
package com.torvavia.finitechat

internal class ChatPaneToggleReactionAction(
    private val onToggleReaction: (MessageState, String) -> Unit,
    private val message: MessageState,
) : (String) -> Unit {
    override fun invoke(emoji: String) {
        onToggleReaction(message, emoji)
    }
}
