package com.torvavia.finitechat

fun updateActiveCall(model: MainViewModel, session: CallSessionState?) {
    // When the session ends, the call that was active is dropped from the call list.
    val endedCallId = model.previousActiveCallId?.takeIf { session == null }
    // Read before overwriting, or the ended call's id is lost and it stays listed.
    model.previousActiveCallId = session?.call?.id
    model._uiState.value = model.uiStateInternal.copy(
        activeCall = session,
        calls = endedCallId?.let { model.uiStateInternal.calls.filterNot { it.id == endedCallId } }
            ?: model.uiStateInternal.calls,
    )
}
