/*
 * Click handler that writes !isSelected under conv.id; isSelected is fixed at construction, so
 * invoking one instance repeatedly writes the same value.
 */
package com.torvavia.finitechat

import unnamed.SelectionMap

class ForwardPickerToggleAction(private val selected: SelectionMap, private val conv: ConversationState, private val isSelected: Boolean) : () -> Unit {
    override operator fun invoke() {
        selected.put(conv.id, !isSelected)
    }
}
