/*
 * Exposes MainViewModel.openAi as a no-argument function invoked on the cast receiver.
 */
package com.torvavia.finitechat

import unnamed.py0

internal class OpenAiReference(
    receiver: Any?,
) : py0(0, 0, MainViewModel::class.java, receiver, "openAi", "openAi()V"),
    () -> Unit? {
    override fun invoke(): Unit? = (receiver as MainViewModel).openAi()
}
