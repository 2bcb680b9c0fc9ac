package com.torvavia.finitechat

/**
 * Nothing retries or reports a failure, and UI state is never touched.
 */
suspend fun markThreadReadAction(model: MainViewModel, rootId: Long) {
    try {
        model.container.apiClient.markThreadRead(rootId)
    } catch (error: Throwable) {
        // A failed read receipt is ignored.
    }
}
