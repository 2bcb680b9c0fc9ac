package com.torvavia.finitechat

import unnamed.cy0
import unnamed.py0

internal class LoadOlderMessagesReference(
    receiver: Any?,
) : py0(
    0,
    0,
    MainViewModel::class.java,
    receiver,
    "loadOlderMessages",
    "loadOlderMessages()V",
),
    cy0<Unit?> {
    override fun invoke(): Unit? = (receiver as MainViewModel).loadOlderMessages()
}
