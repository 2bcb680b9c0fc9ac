/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.torvavia.finitechat

object ContactsItemsNoType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
