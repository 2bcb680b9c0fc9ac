package com.torvavia.finitechat

import android.content.Context

suspend fun downloadAndInstallUpdateAction(
    context: Context,
    update: AppUpdate,
    model: MainViewModel,
) {
    try {
        val apkFile = AppUpdater.download(context, update) { progress ->
            setDownloadProgress(model, progress)
        }
        AppUpdater.install(context, apkFile)
    } catch (failure: Throwable) {
        // Any download or install failure lands here. The flag is cleared and fallback text is
        // used when the message is null.
        model._uiState.value = model.uiStateInternal.copy(
                isDownloadingUpdate = false,
                updateError = failure.message ?: "Update failed.",
            )
        return
    }
    // Reached only after install returns without throwing.
    model._uiState.value = model.uiStateInternal.copy(isDownloadingUpdate = false)
}

private fun setDownloadProgress(model: MainViewModel, progress: Int) {
    // Copies current state, so only progress changes.
    model._uiState.value = model.uiStateInternal.copy(downloadProgress = progress)
}
