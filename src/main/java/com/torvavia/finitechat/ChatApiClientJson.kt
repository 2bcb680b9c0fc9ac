/*
 * Parses a response's text into a JSONObject on the IO dispatcher; invalid JSON throws.
 */
package com.torvavia.finitechat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun parseJsonResponse(response: ChatApiClient.HttpResponse): JSONObject =
    withContext(Dispatchers.IO) {
        JSONObject(response.text)
    }
