/*
 * Exposes MainViewModel.closeAi as a no-argument function invoked on the stored receiver.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class CloseAiReference(
    receiver: Any?,
) : py0(0, 0, MainViewModel::class.java, receiver, "closeAi", "closeAi()V"),
    () -> Unit? {
    override fun invoke(): Unit? = (receiver as MainViewModel).closeAi()
}
