package com.torvavia.finitechat

import unnamed.cy0
import unnamed.py0

internal class OpenAiReference(
    receiver: Any?,
) : py0(0, 0, MainViewModel::class.java, receiver, "openAi", "openAi()V"),
    cy0<Unit?> {
    /**
     * The cast throws unless receiver is a MainViewModel; the result is always Unit.
     */
    override fun invoke(): Unit? = (receiver as MainViewModel).openAi()
}
