/*
 * Draws one conversation row of a lazy list. It reads the item at index as a ConversationState and
 * marks it selected when its id equals uiState.selectedConversationId. It hands both to
 * ConversationRow together with a remembered ConversationSelectAction. It then calls lb3.n with an
 * 86 dp start padding. The action is rebuilt only when onSelectConversation or the conversation
 * instance changes.
 */
package com.torvavia.finitechat

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.lb3
import unnamed.r00
import unnamed.w00

class ConversationPaneRowItem(
    private val items: List<Any?>,
    private val uiState: MainUiState,
    private val onSelectConversation: (Long) -> Unit,
) : Function4<androidx.compose.foundation.lazy.LazyItemScope, Int, Composer, Int, Unit> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changed = changed
        // Record whether the scope and index changed so an unchanged item can be skipped.
        if (changed and 0x6 == 0) {
            changed = changed or (if (composer.changed(itemScope)) 0x4 else 0x2)
        }
        if (changed and 0x30 == 0) {
            changed = changed or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // With both the scope and the index unchanged, the flags become 0x12. The skip then also
        // depends on the caller's 0x80 bit being set and its 0x1 bit being clear.
        if (changed and 0x93 == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The cast fails at runtime unless the item is a non-null ConversationState.
        val conversation: ConversationState = items[index] as ConversationState
        composer.startReplaceGroup(1934076199)
        // The selection is worked out on every run of the body and is not remembered, so it
        // follows the current uiState.
        val selected = conversation.id == uiState.selectedConversationId
        // changedInstance compares by identity. A new ConversationState object rebuilds the action
        // even when it is equal to the old one.
        val invalid = composer.changed(onSelectConversation) or composer.changedInstance(conversation)
        var rememberedValue = composer.rememberedValue()
        if (invalid || rememberedValue == Composer.Companion.Empty) {
            rememberedValue = ConversationSelectAction(onSelectConversation, conversation)
            composer.updateRememberedValue(rememberedValue)
        }
        ConversationRow(conversation, selected, rememberedValue as () -> Unit, composer, 0x0)
        lb3.n(
            Modifier.Companion.padding(start = 86.dp),
            0f,
            r00.b(0.25f, composer.consume(w00.a).A),
            composer,
            0x6,
            0x2,
        )
        composer.endReplaceGroup()
    }
}
