package com.torvavia.finitechat

import unnamed.VoidAction

suspend fun closeUserProfileEffect(onCloseUserProfile: VoidAction) {
    // Performs no suspension of its own; it calls the close callback once and returns.
    onCloseUserProfile.invoke()
}
