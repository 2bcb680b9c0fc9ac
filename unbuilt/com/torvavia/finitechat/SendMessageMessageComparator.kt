/*
 * Sorts message states by id in ascending order; equal ids compare as zero.
 */
package com.torvavia.finitechat

class SendMessageMessageComparator : Comparator<MessageState> {
    override fun compare(a: MessageState, b: MessageState): Int {
        return a.id.compareTo(b.id)
    }
}
