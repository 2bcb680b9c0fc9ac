/*
 * Sorts call states by id, highest id first.
 */
package com.torvavia.finitechat

private class MergeCallComparator : Comparator<CallState> {
    override fun compare(first: CallState, second: CallState): Int {
        // Swapped arguments reverse natural order, so higher ids sort earlier.
        return compareValues(second.id, first.id)
    }
}
