/*
 * Sorts message states by id, lowest id first.
 */
package com.torvavia.finitechat

private class SendMessageComparator : Comparator<MessageState> {
    override fun compare(first: MessageState, second: MessageState): Int {
        // Unlike the call comparator, arguments keep natural order, giving ascending ids.
        return compareValues(first.id, second.id)
    }
}
