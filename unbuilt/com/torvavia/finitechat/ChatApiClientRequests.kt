/*
 * Sends HTTP requests for ChatApiClient on the IO dispatcher, retrying once on an I/O failure when
 * shouldRetryRequest allows it. executeRequest builds the request, adds the session cookie, runs
 * the call and turns a failed reply into ApiException. The body is read fully into bytes, so the
 * returned stream stays readable after the response closes.
 */
package com.torvavia.finitechat

import java.io.ByteArrayInputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal suspend fun ChatApiClient.requestAbsolute(
    url: String,
    method: String,
    includeSession: Boolean,
    body: JSONObject?,
    raw: Boolean,
): ChatApiClient.HttpResponse = withContext(Dispatchers.IO) {
    val plainHttp = !url.startsWith("https://", ignoreCase = true)
    try {
        executeRequest(url, plainHttp, includeSession, body, method, raw, forceNoPool = false)
    } catch (e: IOException) {
        // Only one retry; a second IOException propagates to the caller.
        if (!shouldRetryRequest(method, e)) throw e
        // Drop idle pooled connections so the retry uses a fresh one.
        client.connectionPool.evictAll()
        executeRequest(url, plainHttp, includeSession, body, method, raw, forceNoPool = true)
    }
}

private fun ChatApiClient.executeRequest(
    url: String,
    plainHttp: Boolean,
    includeSession: Boolean,
    body: JSONObject?,
    method: String,
    raw: Boolean,
    forceNoPool: Boolean,
): ChatApiClient.HttpResponse {
    val request = Request.Builder().apply {
        url(url)
        header("Accept", "application/json")
        header("User-Agent", "FiniteChat-Android/1.2.39")
        if (forceNoPool || plainHttp) header("Connection", "close")
        if (includeSession) {
            val cookie = sessionStore.cookie()
            // A missing cookie fails before any network call; being an IOException, it may be
            // retried.
            if (cookie.isBlank()) {
                throw IOException("FiniteChat session is missing.")
            }
            header("Cookie", cookie)
        }
    }
    // GET sends no body, DELETE sends an empty untyped one, and other methods send the JSON or an
    // empty string as JSON.
    val requestBody = when (method) {
        "GET", "DELETE" -> if (method == "DELETE") "".toRequestBody(null) else null
        else -> (body?.toString() ?: "").toRequestBody("application/json; charset=utf-8".toMediaType())
    }
    request.method(method, requestBody)
    client.newCall(request.build()).execute().use { response ->
        val code = response.code
        val rawBytes = response.body?.bytes() ?: byteArrayOf()
        // Raw callers get empty text and read the bytes from the stream instead.
        val text = if (raw) "" else String(rawBytes)
        if (!response.isSuccessful) {
            // A 401 clears the stored session, so later session requests fail at the cookie check.
            if (code == 401) sessionStore.clear()
            throw ApiException(code, parseErrorMessage(code, text))
        }
        return ChatApiClient.HttpResponse(code, text, ByteArrayInputStream(rawBytes), response.headers)
    }
}
