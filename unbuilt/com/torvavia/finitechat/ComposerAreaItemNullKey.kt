/*
 * Function that ignores its PendingShareItem argument and always returns null.
 */
package com.torvavia.finitechat

private object ComposerAreaItemNullKey : Function1<PendingShareItem, Any?> {
    override fun invoke(item: PendingShareItem): Any? {
        return null
    }
}
