/*
 * Exposes MainViewModel.askAi as a (String) -> Unit? function that forwards the string unchanged.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class AskAiReference(
    receiver: Any?,
) : py0(1, 0, MainViewModel::class.java, receiver, "askAi", "askAi(Ljava/lang/String;)V"),
    (String) -> Unit? {
    override fun invoke(p0: String): Unit? = (receiver as MainViewModel).askAi(p0)
}
