package com.torvavia.finitechat

private suspend fun MainViewModel.applyCallSessionState(callSession: CallSessionState?) {
    // Once the session is gone, the call that was active is removed from the call list
    val endedCallId = previousActiveCallId.takeIf { callSession == null }
    // Must run after capturing endedCallId, since overwriting first would lose the id of the call
    // that just ended.
    previousActiveCallId = callSession?.call?.id

    _uiState.value = uiStateInternal.copy(
        activeCall = callSession,
        calls = endedCallId?.let { callId ->
            uiStateInternal.calls.filterNot { it.id == callId }
        } ?: uiStateInternal.calls
    )
}
