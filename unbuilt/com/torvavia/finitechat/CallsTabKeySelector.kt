/*
 * Maps a list index to the key of the CallState at that position.
 */
package com.torvavia.finitechat

private class CallsTabKeySelector(
    private val key: (CallState) -> Any,
    private val items: List<CallState>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
