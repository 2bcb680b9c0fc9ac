/*
 * Orders message states by ascending id through the id's natural ordering.
 */
package com.torvavia.finitechat

class SendThreadReplyMessageComparator : Comparator<MessageState> {
    override fun compare(a: MessageState, b: MessageState): Int {
        return a.id.compareTo(b.id)
    }
}
