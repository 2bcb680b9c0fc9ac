/*
 * Hides one message on this device by adding its id to the observed set and then saving the set.
 */
package com.torvavia.finitechat

import androidx.compose.runtime.MutableState

internal class ChatPaneHideMessageAction(
    private val message: MessageState,
    private val localMessageStore: SyncSnapshotStore,
    private val locallyHiddenMessageIds: MutableState<Set<Long>>,
) : () -> Unit {
    override fun invoke() {
        locallyHiddenMessageIds.value = locallyHiddenMessageIds.value + message.id
        // The store gets the whole updated set, and adding an id that is already there changes
        // nothing.
        localMessageStore.setLocallyHiddenMessageIds(locallyHiddenMessageIds.value)
    }
}
