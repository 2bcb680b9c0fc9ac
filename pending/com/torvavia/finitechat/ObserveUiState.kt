package com.torvavia.finitechat

import kotlinx.coroutines.flow.collectLatest

private suspend fun MainActivity.observeUiState() {
    viewModel.uiState.collectLatest { state ->
        currentCallState = state.activeCall
        // The monitor runs only when signed in, not booting or loading, and in a call. Stop is
        // sent only after a start was requested.
        val shouldRunMonitor = !state.booting && !state.loading && state.user != null &&
            app.container.sessionStore.hasSession() && state.activeCall != null
        if (shouldRunMonitor) {
            ensureMonitorServiceRunning()
        } else if (monitorServiceRequested) {
            stopMonitorService()
        }
        // Unlike the monitor check, this ignores loading and active call.
        val authenticated = !state.booting && state.user != null && app.container.sessionStore.hasSession()
        if (authenticated) maybePromptNotificationPermission()
    }
}
