/*
 * Function that ignores its CallState argument and always returns null.
 */
package com.torvavia.finitechat

private object CallsTabNullKey : Function1<CallState, Any?> {
    override fun invoke(item: CallState): Any? {
        return null
    }
}
