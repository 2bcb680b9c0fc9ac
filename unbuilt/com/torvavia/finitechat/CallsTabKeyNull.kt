/*
 * A key function that returns null for every item it is given.
 */
package com.torvavia.finitechat

private object CallsTabKeyNull : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
