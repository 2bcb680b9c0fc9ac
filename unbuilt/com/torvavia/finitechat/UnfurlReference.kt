/*
 * Exposes MainViewModel.unfurl as a function taking a String and a (String) -> Unit callback;
 * invoke forwards both, leaving any use of the callback to unfurl.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class UnfurlReference(
    receiver: Any?,
) : py0(
    2,
    0,
    MainViewModel::class.java,
    receiver,
    "unfurl",
    "unfurl(Ljava/lang/String;Lkotlin/jvm/functions/Function1;)V",
),
    (String, (String) -> Unit) -> Unit? {
    override fun invoke(
        p0: String,
        p1: (String) -> Unit,
    ): Unit? = (receiver as MainViewModel).unfurl(p0, p1)
}
