/*
 * Wraps a call so that invoking it selects that call's conversation by its id.
 */
package com.torvavia.finitechat

private class CallsTabCallAction(
    private val onSelectConversation: (Long) -> Unit,
    private val call: CallState,
) : () -> Unit {
    override fun invoke() {
        onSelectConversation(call.conversationId)
    }
}
