package com.torvavia.finitechat

import android.content.Context

/**
 * Both outcomes clear isDownloadingUpdate, so the flag never stays stuck after a failed download
 * or install.
 */
private suspend fun MainViewModel.downloadAndInstallUpdate(context: Context, update: AppUpdate) {
    runCatching {
        val downloadedFile = AppUpdater.download(context, update) { progress ->
            _uiState.value = uiStateInternal.copy(updateDownloadProgress = progress)
        }
        // Install runs only if the download returned a file; a throw in either step lands in
        // onFailure.
        AppUpdater.install(context, downloadedFile)
    }.onSuccess {
        _uiState.value = uiStateInternal.copy(isDownloadingUpdate = false)
    }.onFailure {
        _uiState.value = uiStateInternal.copy(
            isDownloadingUpdate = false,
            error = it.message ?: "Update failed."
        )
    }
}
