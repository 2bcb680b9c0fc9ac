package com.torvavia.finitechat

import unnamed.ValueState

// Asks for an unfurl of the URL and stores the result in the card's data state.
internal suspend fun unfurlCardAction(
    onUnfurl: (String, (UnfurlData) -> Unit) -> Unit,
    url: String,
    dataDelegate: ValueState<UnfurlData?>,
) {
    // Nothing awaits the callback, so the data state may update after this returns.
    onUnfurl(url) { onUnfurlData(dataDelegate, it) }
}

private fun onUnfurlData(dataDelegate: ValueState<UnfurlData?>, data: UnfurlData) {
    setUnfurlCardData(dataDelegate, data)
}
