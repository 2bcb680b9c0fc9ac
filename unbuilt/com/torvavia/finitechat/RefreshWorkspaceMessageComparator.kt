/*
 * Orders message states by ascending id, using the id's own compareTo.
 */
package com.torvavia.finitechat

class RefreshWorkspaceMessageComparator : Comparator<MessageState> {
    override fun compare(a: MessageState, b: MessageState): Int {
        return a.id.compareTo(b.id)
    }
}
