package com.torvavia.finitechat

/**
 * Returns null for every argument, ignoring its input.
 */
internal object SavedPanelNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
