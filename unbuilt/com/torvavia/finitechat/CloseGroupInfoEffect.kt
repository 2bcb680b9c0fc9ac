package com.torvavia.finitechat

import unnamed.VoidAction

suspend fun closeGroupInfoEffect(onCloseGroupInfo: VoidAction) {
    // Performs no suspension of its own; it calls the close callback once and returns.
    onCloseGroupInfo.invoke()
}
