package com.torvavia.finitechat

import org.json.JSONObject

internal suspend fun CallManager.broadcastSignal(
    receivers: List<Long>,
    call: CallState,
    type: String,
    payload: JSONObject,
) {
    // Each send is wrapped separately, so one failing receiver doesn't stop delivery to the rest.
    receivers.forEach { receiver ->
        runCatching {
            apiClient.sendCallSignal(call.id, receiver, type, payload)
        }
    }
}
