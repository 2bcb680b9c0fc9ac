/*
 * Maps a list index to the key computed for the CallState at that index.
 */
package com.torvavia.finitechat

private class CallsTabItemKey(
    private val key: (CallState) -> Any,
    private val items: List<CallState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
