/*
 * Exposes MainViewModel.sendMessage as a (String, List<PendingShareItem>) -> Unit? function;
 * invoke hands the String and the item list to the receiver cast to MainViewModel.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class SendMessageReference(
    receiver: Any?,
) : py0(
    2,
    0,
    MainViewModel::class.java,
    receiver,
    "sendMessage",
    "sendMessage(Ljava/lang/String;Ljava/util/List;)V",
),
    (String, List<PendingShareItem>) -> Unit? {
    override fun invoke(
        p0: String,
        p1: List<PendingShareItem>,
    ): Unit? = (receiver as MainViewModel).sendMessage(p0, p1)
}
