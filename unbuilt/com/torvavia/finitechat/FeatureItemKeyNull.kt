/*
 * Key function that ignores its argument and returns null every time, shared through the single
 * INSTANCE.
 */
package com.torvavia.finitechat

class FeatureItemKeyNull : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null

    companion object {
        @JvmField
        val INSTANCE = FeatureItemKeyNull()
    }
}
