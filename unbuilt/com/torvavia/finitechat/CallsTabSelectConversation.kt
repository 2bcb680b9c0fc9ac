/*
 * Click action that passes the captured call's conversationId to onSelectConversation each time it
 * runs.
 */
package com.torvavia.finitechat

internal class CallsTabSelectConversation(
    private val onSelectConversation: (Long) -> Unit,
    private val call: CallState,
) : () -> Unit {
    override fun invoke() {
        onSelectConversation(call.conversationId)
    }
}
