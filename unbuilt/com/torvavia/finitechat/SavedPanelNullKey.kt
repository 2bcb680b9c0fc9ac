/*
 * Returns null for every item it is given.
 */
package com.torvavia.finitechat

internal object SavedPanelNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
