package com.torvavia.finitechat

private suspend fun MainViewModel.unfurlBody(
    url: String,
    onReady: (UnfurlData?) -> Unit,
) {
    // Any failure becomes null, so onReady still runs once, with null meaning no data.
    val data = runCatching { container.apiClient.unfurl(url) }.getOrNull()
    onReady(data)
}
