/*
 * Wraps MainViewModel.dismissUpdate as a () -> Unit? value that calls it on the cast receiver each
 * invoke.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class DismissUpdateReference(
    receiver: Any?,
) : py0(
    0,
    0,
    MainViewModel::class.java,
    receiver,
    "dismissUpdate",
    "dismissUpdate()V",
),
    () -> Unit? {
    override fun invoke(): Unit? = (receiver as MainViewModel).dismissUpdate()
}
