/*
 * Orders call states by id, highest first, because compareValues receives the arguments swapped.
 */
package com.torvavia.finitechat

class CallStateDescendingComparator : Comparator<CallState> {
    override fun compare(a: CallState, b: CallState): Int {
        return compareValues(b.id, a.id)
    }
}
