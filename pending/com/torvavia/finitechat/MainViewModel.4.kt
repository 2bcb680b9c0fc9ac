package com.torvavia.finitechat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    private val container = (ShippedChatApplication.get()).container
    private val _uiState = MutableStateFlow(MainUiState())

    fun bootstrap() {
        viewModelScope.launch {
            val hasSession = container.sessionStore.hasSession()
            // Without a session, local crypto state and the snapshot cache are wiped before asking
            // for login.
            if (!hasSession) {
                container.crypto.clear()
                container.snapshotStore.clear()
                _uiState.value = MainUiState(loading = false, needsLogin = true)
                return@launch
            }
            try {
                openWorkspace(cached = true)
            } catch (t: Throwable) {
                val unauthorized = t is ApiException && t.code == 401
                if (unauthorized) {
                    // Only escalate to "needs login" when the credentials themselves are rejected.
                    container.apiClient.clearSession()
                    container.crypto.clear()
                    container.snapshotStore.clear()
                } else if (restoreCachedWorkspace(t)) {
                    return@launch
                }
                // Reached on a 401 or a failed restore; only a 401 asks for login.
                _uiState.value = MainUiState(loading = false, needsLogin = unauthorized, errorMessage = t.message ?: "FiniteChat could not open the workspace.")
            }
        }
    }

    fun cancelScheduled(id: Long) {
        viewModelScope.launch {
            // A failed cancel is ignored; the list is refreshed either way, and a failed fetch
            // leaves it empty.
            runCatching { container.apiClient.cancelScheduled(id) }
            val raw = runCatching { container.apiClient.fetchScheduled() }.getOrDefault(emptyList())
            // State is re-read after the suspending calls so changes made meanwhile are kept.
            _uiState.value = getUiStateInternal().copy(scheduledItems = decryptScheduled(raw))
        }
    }

    /** Checks for an app update; a manual check also reports when none is available or the check failed. */
    fun checkForUpdate(manual: Boolean) {
        val s = getUiStateInternal()
        // A check already in flight makes this call a no-op.
        if (s.checkingUpdate) return
        _uiState.value = getUiStateInternal().copy(checkingUpdate = true, updateMessage = null)
        viewModelScope.launch {
            when (val res = AppUpdater.check()) {
                is AppUpdater.CheckResult.Available ->
                    _uiState.value = getUiStateInternal().copy(checkingUpdate = false, updateInfo = res.update)
                is AppUpdater.CheckResult.UpToDate ->
                    _uiState.value = getUiStateInternal().copy(
                        checkingUpdate = false,
                        updateMessage = if (manual) "You're on the latest version." else getUiStateInternal().updateMessage,
                    )
                is AppUpdater.CheckResult.Failed -> {
                    // Manual checks show the failure reason; background checks keep the current message.
                    _uiState.value = getUiStateInternal().copy(
                        checkingUpdate = false,
                        updateMessage = if (manual) res.reason else getUiStateInternal().updateMessage,
                    )
                }
            }
        }
    }

    /** Routes the in-call audio output to the given route index. */
    fun chooseAudioRoute(index: Int) {
        container.callManager.chooseAudioRoute(index)
    }
}
