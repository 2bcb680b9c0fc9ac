/*
 * Wraps the FiniteChat HTTP API for the Android app. Each public suspend method builds a JSON body
 * or a query path, sends it through requestJson or request, and turns the reply into app model
 * objects with the private parse helpers. All traffic passes through requestAbsolute, which runs
 * on the IO dispatcher, attaches the session cookie held by SecureSessionStore, retries some GET
 * failures once, and turns non-2xx replies into ApiException. A cookie must first be stored by
 * login, because calls that send the session fail at once without one, and a 401 reply clears the
 * stored cookie. openAttachment uses its own request path and streams the body into a cached file
 * instead of reading it as text.
 */
package com.torvavia.finitechat

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import androidx.core.content.FileProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Owns one OkHttpClient and one SecureSessionStore built from the application context. The methods
 * keep no other state between calls, so the cookie in the store is the only thing they share.
 */
class ChatApiClient(
    context: Context,
) {
    /**
     * The application context is kept instead of the one passed in, so the client does not hold a
     * shorter-lived context such as an Activity. It is also used for the content resolver, the
     * cache directory and the FileProvider authority.
     */
    private val appContext = context.applicationContext
    /**
     * Holds the single session cookie. login writes it, requestAbsolute and openAttachment read
     * it, and logout, clearSession and any 401 on a session request clear it.
     */
    private val sessionStore = SecureSessionStore(appContext)
    /**
     * Connect, read and write each have their own limit, and callTimeout caps the whole exchange
     * at 45 seconds. OkHttp's own retry on connection failure is turned off, so the only retry is
     * the single GET retry decided by shouldRetryRequest.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(25, TimeUnit.SECONDS)
        .writeTimeout(25, TimeUnit.SECONDS)
        .callTimeout(45, TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .build()

    /**
     * Result of requestAbsolute: the status code, the whole body read as a string, and the reply
     * headers. login reads the Set-Cookie values from these headers.
     */
    data class HttpResponse(
        val code: Int,
        val text: String,
        val bytes: InputStream,
        val headers: Headers,
    )

    private fun logClientMessage(message: String) {
        Log.d("FiniteChatApi", message)
    }

    /**
     * True when the store reports a saved session. The server is not contacted, so an expired
     * cookie still counts until a request gets a 401.
     */
    fun hasSessionCookie(): Boolean = sessionStore.hasSession()

    fun clearSession() {
        sessionStore.clear()
    }

    /**
     * Loads the signed-in user and the encryption settings from /api/me. getJSONObject throws if
     * "user" is missing. A missing "encryption" object parses as empty strings with keyVersion 1.
     */
    suspend fun bootstrap(): WorkspaceBootstrap {
        val response = requestJson("/api/me")
        val user = parseUser(response.getJSONObject("user"))
        val encryption = parseEncryption(response.optJSONObject("encryption") ?: JSONObject())
        return WorkspaceBootstrap(user, encryption)
    }

    suspend fun uploadPushToken(token: String) {
        // No push registration endpoint is configured, so nothing is sent.
        val pushUrl = "".trim()
        if (pushUrl.isBlank()) return
        // Reached only when pushUrl is not blank. The body then goes to that absolute URL through
        // requestAbsolute, so it is not resolved against the chat base, the session cookie is
        // attached by default, and the reply is ignored.
        val body = JSONObject()
            .put("platform", "android")
            .put("token", token)
            .put("appVersion", "1.2.39")
            .put("packageName", appContext.packageName)
        requestAbsolute(pushUrl, "POST", body)
    }

    /**
     * Logs in with phone and password and stores the session cookie. The phone is trimmed and the
     * password is sent as typed.
     */
    suspend fun login(phone: String, password: String) {
        val body = JSONObject()
            .put("phone", phone.trim())
            .put("password", password)
        // No session is sent because none exists yet. Since sendSession is false, a 401 here
        // throws ApiException without clearing any stored cookie.
        val response = request("/api/login", "POST", body, includeSession = false)
        // Keeps only the name=value part of each Set-Cookie header and takes the first
        // finitechat_session one. For example, "finitechat_session=abc; Path=/; HttpOnly" is
        // stored as "finitechat_session=abc". Other cookies are ignored.
        val cookie = response.headers.values("Set-Cookie")
            .mapNotNull { setCookie -> setCookie.substringBefore(';').takeIf { it.startsWith("finitechat_session=") } }
            .firstOrNull()
        if (cookie != null) {
            sessionStore.saveCookie(cookie)
        } else {
            // A successful status without the session cookie still fails the login, with an
            // IllegalStateException from error().
            error("FiniteChat did not return a session cookie.")
        }
    }

    /**
     * Any failure of the server call is swallowed, including the missing-session error
     * requestAbsolute throws when no cookie is stored. The local cookie is always cleared
     * afterwards.
     */
    suspend fun logout() {
        try {
            request("/api/logout", "POST", JSONObject(), includeSession = true)
        } catch (_: Throwable) {
            // Clear the local session even if the server-side request fails.
        }
        sessionStore.clear()
    }

    /**
     * A reply without a "conversations" array gives an empty list, because parseConversations
     * treats null as empty.
     */
    suspend fun fetchConversations(): List<ConversationState> =
        parseConversations(requestJson("/api/conversations").optJSONArray("conversations"))

    /**
     * Builds the page query. before and after are added only when positive, so 0 or null means no
     * bound. For example, conversation 7 with limit 80 and before 120 requests
     * "/api/conversations/7/messages?limit=80&before=120". oldestMessageId falls back to 0 and
     * hasMoreBefore to false when absent.
     */
    suspend fun fetchMessages(conversationId: Long, limit: Int = 80, before: Long? = null, after: Long? = null): MessagePage {
        val path = buildString {
            append("/api/conversations/")
            append(conversationId)
            append("/messages?limit=")
            append(limit)
            if (before != null && before > 0L) {
                append("&before=")
                append(before)
            }
            if (after != null && after > 0L) {
                append("&after=")
                append(after)
            }
        }
        val json = requestJson(path)
        val messages = parseMessages(json.optJSONArray("messages"))
        return MessagePage(
            messages = messages,
            hasMoreBefore = json.optBoolean("hasMoreBefore", false),
            oldestMessageId = json.optLong("oldestMessageId", 0L),
        )
    }

    /**
     * Makes two requests in order: the call poll since lastSignalId, then the full conversation
     * list. The signals array is parsed four ways, and lastSignalId stays as passed in when the
     * reply holds no signals, so the caller can feed it back into the next poll.
     */
    suspend fun fetchSnapshot(lastSignalId: Long): PollSnapshot {
        val json = requestJson("/api/calls/poll?after=$lastSignalId")
        val signals = json.optJSONArray("signals")
        val conversations = fetchConversations()
        val activeCalls = parseCalls(json.optJSONArray("calls"))
        return PollSnapshot(
            conversations = conversations,
            calls = activeCalls,
            lastSignalId = parseLastSignalId(signals, lastSignalId),
            captions = parseCaptionSignals(signals),
            callReactions = parseCallReactionSignals(signals),
            callHands = parseCallHandSignals(signals),
        )
    }

    /**
     * after=0 asks the poll endpoint from the start. Only the "calls" array is used and any
     * signals in the reply are dropped.
     */
    suspend fun fetchActiveCalls(): List<CallState> =
        parseCalls(requestJson("/api/calls/poll?after=0").optJSONArray("calls"))

    /**
     * Same poll as fetchSnapshot without the conversation request. Captions, reactions, hands and
     * the new high-water signal id all come from one "signals" array.
     */
    suspend fun fetchCallSignals(lastSignalId: Long): CallSignalBatch {
        val signals = requestJson("/api/calls/poll?after=$lastSignalId").optJSONArray("signals")
        return CallSignalBatch(
            captions = parseCaptionSignals(signals),
            reactions = parseCallReactionSignals(signals),
            hands = parseCallHandSignals(signals),
            lastSignalId = parseLastSignalId(signals, lastSignalId),
        )
    }

    /**
     * The callId is URL-encoded as a path segment. Missing fields fall back to enabled false, mode
     * "call", canPublish true and role "presenter", while the others fall back to an empty string
     * or 0.
     */
    suspend fun fetchLiveKitToken(callId: String): LiveKitTokenState {
        val json = requestJson("/api/calls/${encode(callId)}/livekit-token", "POST", JSONObject())
        return LiveKitTokenState(
            enabled = json.optBoolean("enabled", false),
            provider = json.optString("provider"),
            serverUrl = json.optString("serverUrl"),
            node = json.optString("node"),
            roomName = json.optString("roomName"),
            participantIdentity = json.optString("participantIdentity"),
            participantName = json.optString("participantName"),
            token = json.optString("token"),
            ttlSeconds = json.optInt("ttlSeconds"),
            mode = json.optString("mode", "call"),
            canPublish = json.optBoolean("canPublish", true),
            role = json.optString("role", "presenter"),
        )
    }

    /**
     * Posts a typed signal for one receiver in a call. The payload object is nested as given, and
     * the reply is parsed only to check that it is JSON.
     */
    suspend fun sendCallSignal(callId: String, receiverId: Long, signalType: String, payload: JSONObject) {
        val body = JSONObject()
            .put("receiverId", receiverId)
            .put("signalType", signalType)
            .put("payload", payload)
        requestJson("/api/calls/${encode(callId)}/signals", "POST", body)
    }

    suspend fun setTyping(conversationId: Long, typing: Boolean) {
        val body = JSONObject()
            .put("conversationId", conversationId)
            .put("typing", typing)
        requestJson("/api/typing", "POST", body)
    }

    /**
     * Returns the display names from the typing list and skips entries that are not objects or
     * whose name is blank. A missing "typing" array gives an empty list.
     */
    suspend fun fetchTyping(conversationId: Long): List<String> {
        val typing = requestJson("/api/typing?conversationId=$conversationId").optJSONArray("typing") ?: return emptyList()
        val names = mutableListOf<String>()
        for (i in 0 until typing.length()) {
            val item = typing.optJSONObject(i) ?: continue
            val name = item.optString("displayName")
            if (name.isNotBlank()) names.add(name)
        }
        return names
    }

    /**
     * Sends an already encrypted payload. The four payload fields are copied into a nested
     * "encryptedPayload" object, and the attachment fields are always sent, as empty strings when
     * unused.
     */
    suspend fun sendMessage(
        conversationId: Long,
        payload: EncryptedPayload,
        attachmentId: String = "",
        attachmentName: String = "",
        replyToId: Long? = null,
        important: Boolean = false,
        threadRootId: Long? = null,
    ): MessageState {
        val body = JSONObject()
            .put("conversationId", conversationId)
            .put(
                "encryptedPayload",
                JSONObject()
                    .put("ciphertext", payload.ciphertext)
                    .put("nonce", payload.nonce)
                    .put("algorithm", payload.algorithm)
                    .put("keyId", payload.keyId),
            )
            .put("attachmentId", attachmentId)
            .put("attachmentName", attachmentName)
            .put("important", important)
        // Reply and thread roots are sent only for positive ids, so null and 0 both mean none.
        if (replyToId != null && replyToId > 0L) {
            body.put("replyToId", replyToId)
        }
        if (threadRootId != null && threadRootId > 0L) {
            body.put("threadRootId", threadRootId)
        }
        // getJSONObject throws JSONException when the reply has no "message" object, including a
        // blank body, which requestJson turns into an empty object.
        val message = requestJson("/api/messages", "POST", body).getJSONObject("message")
        return parseMessage(message)
    }

    suspend fun archiveConversationForMe(conversationId: Long) {
        requestJson("/api/conversations/$conversationId/archive-for-me", "POST", JSONObject())
    }

    suspend fun unarchiveConversationForMe(conversationId: Long) {
        requestJson("/api/conversations/$conversationId/unarchive-for-me", "POST", JSONObject())
    }

    suspend fun reportConversation(conversationId: Long, reason: String) {
        requestJson("/api/conversations/$conversationId/report", "POST", JSONObject().put("reason", reason))
    }

    /**
     * block and unblock share one method. The flag only picks the last path segment.
     */
    suspend fun blockConversationUser(conversationId: Long, block: Boolean) {
        val action = if (block) "block" else "unblock"
        requestJson("/api/conversations/$conversationId/$action", "POST", JSONObject())
    }

    suspend fun editMessage(messageId: Long, payload: EncryptedPayload): MessageState {
        val body = JSONObject().put(
            "encryptedPayload",
            JSONObject()
                .put("ciphertext", payload.ciphertext)
                .put("nonce", payload.nonce)
                .put("algorithm", payload.algorithm)
                .put("keyId", payload.keyId),
        )
        // PATCH needs a request body in OkHttp, which the encryptedPayload wrapper supplies. The
        // edited message comes back parsed like any other message.
        val message = requestJson("/api/messages/$messageId", "PATCH", body).getJSONObject("message")
        return parseMessage(message)
    }

    suspend fun toggleReaction(messageId: Long, reaction: String): MessageState {
        val body = JSONObject().put("reaction", reaction)
        val message = requestJson("/api/messages/$messageId/reaction", "POST", body).getJSONObject("message")
        return parseMessage(message)
    }

    suspend fun deleteMessage(messageId: Long): MessageState {
        // DELETE is sent with no body, and the server's copy of the deleted message is returned.
        val message = requestJson("/api/messages/$messageId", "DELETE").getJSONObject("message")
        return parseMessage(message)
    }

    suspend fun deleteConversationMembership(conversationId: Long) {
        requestJson("/api/conversations/$conversationId/membership", "DELETE")
    }

    suspend fun restoreConversationMembership(conversationId: Long) {
        requestJson("/api/conversations/$conversationId/membership/restore", "POST", JSONObject())
    }

    /**
     * Reads the whole shared file into memory on the IO dispatcher, Base64-encodes it without line
     * breaks, and posts it as a data URL next to its name and type. A null stream from the content
     * resolver ends in error("Unable to read ...").
     */
    suspend fun uploadAttachment(conversationId: Long, item: PendingShareItem): AttachmentUpload {
        val dataUrl = withContext(Dispatchers.IO) {
            appContext.contentResolver.openInputStream(item.uri)?.use { input ->
                val out = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, input.available()))
                input.copyTo(out)
                val base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
                "data:${item.mimeType};base64,$base64"
            } ?: error("Unable to read ${item.name}")
        }
        val body = JSONObject()
            .put("conversationId", conversationId)
            .put("name", item.name)
            .put("contentType", item.mimeType)
            .put("dataUrl", dataUrl)
        val attachment = requestJson("/api/attachments", "POST", body).getJSONObject("attachment")
        return parseAttachment(attachment)
    }

    /**
     * Downloads an attachment into cacheDir/attachments and returns a content Uri for it. This
     * path reads the body as a byte stream instead of going through requestAbsolute, which reads
     * bodies as text.
     */
    suspend fun openAttachment(attachmentId: String, fallbackName: String): Uri =
        withContext(Dispatchers.IO) {
            // Forces a trailing slash on the base before resolving, so a relative
            // "api/attachments/..." is appended to the base path instead of replacing its last
            // segment.
            val url = URL(FiniteChatConfig.chatUri.toString().trimEnd('/') + "/").let { base ->
                URL(base, "api/attachments/${encode(attachmentId)}").toString()
            }
            val cookie = sessionStore.cookie()
            // Fails before any network call when no cookie is stored, as requestAbsolute does.
            if (cookie.isBlank()) {
                error("FiniteChat session is missing.")
            }
            val request = Request.Builder()
                .url(url)
                .header("Accept", "application/octet-stream")
                .header("User-Agent", "FiniteChat-Android/1.2.39")
                .header("Cookie", cookie)
                .header("Connection", "close")
                .method("GET", null)
                .build()
            client.newCall(request).execute().use { http ->
                if (!http.isSuccessful) {
                    // A 401 clears the session, as in requestAbsolute. The body is not read, so
                    // the message is always the generic "request failed with HTTP code" text from
                    // parseErrorMessage.
                    if (http.code == 401) sessionStore.clear()
                    throw ApiException(http.code, parseErrorMessage(http.code, ""))
                }

                // Takes the quoted filename from Content-Disposition. For example, 'attachment;
                // filename="report.pdf"' gives "report.pdf". With no header, no filename="…" part
                // or an empty name, the result is fallbackName.
                val filename = http.header("Content-Disposition")
                    ?.substringAfter("filename=\"", fallbackName)
                    ?.substringBefore('"')
                    .orEmpty()
                    .ifBlank { fallbackName }
                // File(...).name keeps only the last path component, so "a/b/c.txt" becomes
                // "c.txt". A blank, "." or ".." name becomes "finitechat-attachment".
                val safeName = File(filename).name.takeIf { it.isNotBlank() && it != "." && it != ".."}
                    ?: "finitechat-attachment"
                val attachmentsDir = File(appContext.cacheDir, "attachments").apply { mkdirs() }
                val file = File(attachmentsDir, safeName)
                // Checks that the resolved path lies inside the attachments directory. Otherwise
                // require throws IllegalArgumentException before anything is written. A file with
                // the same name is overwritten.
                require(file.canonicalPath.startsWith(attachmentsDir.canonicalPath + File.separator)) {
                    "Refusing attachment with an unsafe filename"
                }
                // Streams the body straight to disk. A null body throws IOException, which leaves
                // any file at that path as it was.
                http.body?.source()?.inputStream()?.use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                } ?: throw IOException("Empty attachment response")
                // The authority is the package name plus ".fileprovider". It must match the
                // FileProvider authority the app declares, or getUriForFile throws.
                FileProvider.getUriForFile(appContext, "${appContext.packageName}.fileprovider", file)
            }
        }

    suspend fun fetchSaved(): List<MessageState> =
        parseMessages(requestJson("/api/saved").optJSONArray("messages"))

    /**
     * Starts a call in a conversation. kind and mode are passed through unchanged, mode defaults
     * to "call", and the created call is parsed from the "call" object.
     */
    suspend fun startCall(conversationId: Long, kind: String, mode: String = "call"): CallState {
        val body = JSONObject()
            .put("conversationId", conversationId)
            .put("kind", kind)
            .put("mode", mode)
        val call = requestJson("/api/calls", "POST", body).getJSONObject("call")
        return parseCall(call)
    }

    suspend fun updateCallStatus(callId: String, status: String): CallState {
        val body = JSONObject().put("status", status)
        val call = requestJson("/api/calls/${encode(callId)}/status", "POST", body).getJSONObject("call")
        return parseCall(call)
    }

    /**
     * Moves a user on or off the presenter stage of a call. The server reply is not used.
     */
    suspend fun setCallStage(callId: String, userId: Long, presenter: Boolean) {
        val body = JSONObject().put("userId", userId).put("presenter", presenter)
        requestJson("/api/calls/${encode(callId)}/stage", "POST", body)
    }

    /**
     * Sends the full breakout layout in one request: a list of rooms and a map from user id to
     * room id.
     */
    suspend fun setCallBreakouts(
        callId: String,
        rooms: List<BreakoutRoom>,
        assignments: Map<Long, String>,
    ) {
        val roomArr = JSONArray()
        rooms.forEach { roomArr.put(JSONObject().put("id", it.id).put("name", it.name)) }
        val assignObj = JSONObject()
        // JSON object keys must be strings, so user ids are turned to text. For example, {42 to
        // "r1"} is sent as {"42":"r1"}.
        assignments.forEach { (uid, roomId) -> assignObj.put(uid.toString(), roomId) }
        val body = JSONObject().put("rooms", roomArr).put("assign", assignObj)
        requestJson("/api/calls/${encode(callId)}/breakouts", "POST", body)
    }

    /**
     * Declining is a status update with "declined". The returned call state is discarded.
     */
    suspend fun declineCall(callId: String) {
        updateCallStatus(callId, "declined")
    }

    suspend fun fetchDirectory(): List<Participant> =
        parseParticipants(requestJson("/api/users").optJSONArray("users"))

    /**
     * Returns the parsed reply as is, with no model mapping, or an empty object when the body is
     * blank.
     */
    suspend fun fetchWorkspaceMetrics(): JSONObject {
        return requestJson("/api/workspace")
    }

    suspend fun createConversation(
        kind: String,
        title: String,
        participantIds: List<Long>,
        description: String = "",
        channelType: String = "public",
        topic: String = "",
    ): Long {
        // Duplicate participant ids are removed before sending, keeping the first-seen order.
        val participants = JSONArray().apply { participantIds.distinct().forEach { put(it) } }
        val body = JSONObject()
            .put("kind", kind)
            .put("title", title)
            .put("participantIds", participants)
            .put("description", description)
            .put("channelType", channelType)
            .put("topic", topic)
        // The new id is read with optLong, so a reply without "conversationId" gives 0 instead of
        // throwing.
        return requestJson("/api/conversations", "POST", body).optLong("conversationId")
    }

    suspend fun updateConversationPrefs(
        conversationId: Long,
        markRead: Boolean = false,
        markUnread: Boolean = false,
        pinned: Boolean? = null,
        muted: Boolean? = null,
    ) {
        // Only the flags that were requested are put in the body. With all defaults the PATCH
        // still goes out with an empty object, and markRead and markUnread can both be sent.
        val body = JSONObject()
        if (markRead) body.put("markRead", true)
        if (markUnread) body.put("markUnread", true)
        if (pinned != null) body.put("pinned", pinned)
        if (muted != null) body.put("muted", muted)
        requestJson("/api/conversations/$conversationId/prefs", "PATCH", body)
    }

    suspend fun addParticipant(conversationId: Long, userId: Long, role: String = "member") {
        val body = JSONObject().put("userId", userId).put("role", role)
        requestJson("/api/conversations/$conversationId/participants", "POST", body)
    }

    /**
     * Uses request instead of requestJson, so the success body is never parsed as JSON and may be
     * empty or non-JSON.
     */
    suspend fun removeParticipant(conversationId: Long, userId: Long) {
        request("/api/conversations/$conversationId/participants/$userId", "DELETE")
    }

    /**
     * Pin and unpin share one method. The flag picks the last path segment, and the reply is only
     * checked to be JSON.
     */
    suspend fun setPinned(messageId: Long, pinned: Boolean) {
        val action = if (pinned) "pin" else "unpin"
        requestJson("/api/messages/$messageId/$action", "POST", JSONObject())
    }

    /**
     * Save and unsave follow the same pattern as setPinned.
     */
    suspend fun setSaved(messageId: Long, saved: Boolean) {
        val action = if (saved) "save" else "unsave"
        requestJson("/api/messages/$messageId/$action", "POST", JSONObject())
    }

    /**
     * Asks the server for a link preview. The URL is encoded as one query value. null means title,
     * description and image were all blank, and the returned url falls back to the requested one.
     */
    suspend fun unfurl(url: String): UnfurlData? {
        val json = requestJson("/api/unfurl?url=${encode(url)}")
        val title = json.optString("title")
        val description = json.optString("description")
        val image = json.optString("image")
        if (title.isBlank() && description.isBlank() && image.isBlank()) return null
        return UnfurlData(
            url = json.optString("url").ifBlank { url },
            title = title,
            description = description,
            image = image,
            site = json.optString("site"),
        )
    }

    /**
     * Non-object entries are skipped. A missing array gives an empty list.
     */
    suspend fun fetchAttachments(conversationId: Long): List<AttachmentUpload> {
        val json = requestJson("/api/conversations/$conversationId/attachments")
        val arr = json.optJSONArray("attachments") ?: JSONArray()
        val out = mutableListOf<AttachmentUpload>()
        for (i in 0 until arr.length()) {
            arr.optJSONObject(i)?.let { out.add(parseAttachment(it)) }
        }
        return out
    }

    /**
     * Entries with a blank command are dropped. response and description default to empty strings.
     */
    suspend fun fetchCommands(): List<SlashCommand> {
        val arr = requestJson("/api/commands").optJSONArray("commands") ?: return emptyList()
        val out = mutableListOf<SlashCommand>()
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            val command = item.optString("command")
            if (command.isBlank()) continue
            out.add(
                SlashCommand(
                    command = command,
                    response = item.optString("response"),
                    description = item.optString("description"),
                )
            )
        }
        return out
    }

    /**
     * Sends the question as "q". Each item is labelled by name, then by subject, then by "(item)".
     * A non-blank code is appended with " · ", so {name:"Pump", code:"P-7"} becomes "Pump · P-7".
     * A blank answer becomes "No answer.".
     */
    suspend fun askAi(query: String): AiAnswer {
        val json = requestJson("/api/ai/ask", "POST", JSONObject().put("q", query))
        val itemsArr = json.optJSONArray("items")
        val items = mutableListOf<String>()
        val total = itemsArr?.length() ?: 0
        for (i in 0 until total) {
            val item = itemsArr?.optJSONObject(i) ?: continue
            val label = item.optString("name").ifBlank { item.optString("subject") }.ifBlank { "(item)" }
            val code = item.optString("code")
            items.add(if (code.isBlank()) label else "$label · $code")
        }
        val answer = json.optString("answer").ifBlank { "No answer." }
        return AiAnswer(answer = answer, items = items)
    }

    /**
     * sendAt is sent as the caller's string with no parsing or checks. A reply id is added only
     * when positive, as in sendMessage.
     */
    suspend fun scheduleMessage(
        conversationId: Long,
        sendAt: String,
        payload: EncryptedPayload,
        replyToId: Long? = null,
    ) {
        val body = JSONObject()
            .put("conversationId", conversationId)
            .put("sendAt", sendAt)
            .put(
                "encryptedPayload",
                JSONObject()
                    .put("ciphertext", payload.ciphertext)
                    .put("nonce", payload.nonce)
                    .put("algorithm", payload.algorithm)
                    .put("keyId", payload.keyId),
            )
        if (replyToId != null && replyToId > 0L) {
            body.put("replyToId", replyToId)
        }
        requestJson("/api/scheduled", "POST", body)
    }

    /**
     * Returns every message in a thread in the order the server lists them.
     */
    suspend fun fetchThread(rootMessageId: Long): List<MessageState> =
        parseMessages(requestJson("/api/threads/$rootMessageId").optJSONArray("messages"))

    /**
     * Builds the thread inbox. Missing numeric fields become 0 and missing strings become empty,
     * so an entry with no threadRootId still appears, with id 0.
     */
    suspend fun fetchThreads(): List<ThreadInboxItem> {
        val arr = requestJson("/api/threads").optJSONArray("threads") ?: return emptyList()
        val out = mutableListOf<ThreadInboxItem>()
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            out.add(
                ThreadInboxItem(
                    threadRootId = item.optLong("threadRootId"),
                    conversationId = item.optLong("conversationId"),
                    rootSenderId = item.optLong("rootSenderId"),
                    rootSenderName = item.optString("rootSenderName"),
                    rootEncrypted = item.optBoolean("rootEncrypted"),
                    rootBody = item.optString("rootBody"),
                    replyCount = item.optInt("replyCount"),
                    unread = item.optInt("unread"),
                    lastReplyAt = item.optString("lastReplyAt"),
                )
            )
        }
        return out
    }

    /**
     * Marks a thread root as read on the server. The reply is only checked to be JSON.
     */
    suspend fun markThreadRead(rootMessageId: Long) {
        requestJson("/api/threads/$rootMessageId/read", "POST", JSONObject())
    }

    /**
     * Uses the same /api/messages endpoint as sendMessage and adds "forwardedFrom". There are no
     * reply, thread, attachment or importance fields, and the caller supplies the payload already
     * encrypted.
     */
    suspend fun forwardMessage(
        targetConversationId: Long,
        payload: EncryptedPayload,
        forwardedFromId: Long,
    ): MessageState {
        val body = JSONObject()
            .put("conversationId", targetConversationId)
            .put(
                "encryptedPayload",
                JSONObject()
                    .put("ciphertext", payload.ciphertext)
                    .put("nonce", payload.nonce)
                    .put("algorithm", payload.algorithm)
                    .put("keyId", payload.keyId),
            )
            .put("forwardedFrom", forwardedFromId)
        val message = requestJson("/api/messages", "POST", body).getJSONObject("message")
        return parseMessage(message)
    }

    /**
     * encryptedPayload is null when the entry has no such object. A present but partial object
     * still gives a payload with empty strings for the missing fields.
     */
    suspend fun fetchScheduled(): List<ScheduledItem> {
        val arr = requestJson("/api/scheduled").optJSONArray("scheduled") ?: return emptyList()
        val out = mutableListOf<ScheduledItem>()
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            val payload = item.optJSONObject("encryptedPayload")
            out.add(
                ScheduledItem(
                    id = item.optLong("id"),
                    conversationId = item.optLong("conversationId"),
                    sendAt = item.optString("sendAt"),
                    body = item.optString("body"),
                    important = item.optBoolean("important"),
                    encryptedPayload = payload?.let {
                        EncryptedPayload(
                            ciphertext = it.optString("ciphertext"),
                            nonce = it.optString("nonce"),
                            algorithm = it.optString("algorithm"),
                            keyId = it.optString("keyId"),
                        )
                    },
                )
            )
        }
        return out
    }

    /**
     * Cancels a scheduled send by id. A non-2xx reply throws ApiException like every other call.
     */
    suspend fun cancelScheduled(scheduleId: Long) {
        requestJson("/api/scheduled/$scheduleId", "DELETE")
    }

    /**
     * Resolves path against the configured base. The base always ends in "/" and leading slashes
     * are stripped from path, so a base ending in "/chat" with "/api/me" gives ".../chat/api/me".
     * An absolute path would otherwise drop "chat".
     */
    private suspend fun request(path: String, method: String = "GET", body: JSONObject? = null, includeSession: Boolean = true, followRedirects: Boolean = false): HttpResponse {
        val base = FiniteChatConfig.chatUri.toString().trimEnd('/') + "/"
        val formatted = URL(URL(base), path.trimStart('/')).toString()
        return requestAbsolute(formatted, method, body, includeSession, followRedirects)
    }

    /**
     * Every session request goes through here. It runs on the IO dispatcher, reads the whole body
     * as a string, and throws ApiException for any non-2xx status, so callers only ever see
     * successful replies.
     */
    private suspend fun requestAbsolute(url: String, method: String = "GET", body: JSONObject? = null, sendSession: Boolean = true, followRedirects: Boolean = false): HttpResponse =
        withContext(Dispatchers.IO) {
            val builder = Request.Builder()
                .url(url)
                .header("Accept", "application/json, text/html;q=0.7")
                .header("User-Agent", "FiniteChat-Android/1.2.39")

            // Fails before any network work when the store holds no cookie. "Connection: close" is
            // sent on every session request, so its socket is not kept for reuse.
            if (sendSession) {
                val cookie = sessionStore.cookie()
                if (cookie.isBlank()) error("FiniteChat session is missing.")
                builder.header("Cookie", cookie)
                builder.header("Connection", "close")
            }

            // A null body gives a null RequestBody, which OkHttp accepts for GET and DELETE but
            // rejects for POST and PATCH. That is why those callers pass an empty JSONObject.
            val requestBody = body?.toString()?.toRequestBody("application/json; charset=utf-8".toMediaType())
            builder.method(method, requestBody)
            val request = builder.build()

            // Transient connection failures on GET requests are retried once.
            val response = try {
                client.newCall(request).execute()
            } catch (error: IOException) {
                if (!shouldRetryRequest(method, error)) throw error
                client.newCall(request).execute()
            }
            response.use { http ->
                if (followRedirects && http.isRedirect) {
                    return@withContext requestAbsolute(http.header("Location").orEmpty(), method, body, sendSession, followRedirects = false)
                }
                // The body is read before the status check so parseErrorMessage can use it.
                // Closing the response in use releases the connection.
                val text = http.body?.string().orEmpty()
                if (!http.isSuccessful) {
                    // A 401 clears the stored cookie only when one was sent, so later calls fail
                    // with the missing-session error until the next login.
                    if (http.code == 401 && sendSession) sessionStore.clear()
                    throw ApiException(http.code, parseErrorMessage(http.code, text))
                }
                // bytes is always an empty stream here. Only code, text and headers carry reply
                // data.
                HttpResponse(
                    code = http.code,
                    text = text,
                    bytes = ByteArrayInputStream(ByteArray(0)),
                    headers = http.headers,
                )
            }
        }

    /**
     * A blank body becomes an empty JSONObject instead of a parse error, so opt* readers see
     * defaults and get* readers throw. Non-blank text that is not a JSON object throws
     * JSONException from the parse on the Default dispatcher.
     */
    private suspend fun requestJson(path: String, method: String = "GET", body: JSONObject? = null): JSONObject {
        val response = request(path, method, body)
        if (response.text.isBlank()) return JSONObject()
        return withContext(Dispatchers.Default) {
            JSONObject(response.text)
        }
    }

    /**
     * Only GET is retried, and only when the lowercased message names a dropped stream, a failed
     * connect or a reset. Other methods are never retried, because a repeat could apply a change
     * twice.
     */
    private fun shouldRetryRequest(method: String, error: IOException): Boolean {
        if (method == "GET") {
            val message = (error.message ?: "").lowercase(Locale.ROOT)
            if (message.contains("unexpected end of stream") ||
                message.contains("failed to connect") ||
                message.contains("connection reset")
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Picks the text for ApiException. A blank body gives "FiniteChat request failed with HTTP
     * 500" for code 500. A JSON body with "error" gives that value. Other bodies, including JSON
     * without "error" and non-JSON text, are returned verbatim.
     */
    private fun parseErrorMessage(code: Int, body: String): String {
        if (body.isBlank()) return "FiniteChat request failed with HTTP $code"
        return try {
            JSONObject(body).optString("error").ifBlank { body }
        } catch (_: Throwable) {
            body
        }
    }

    /**
     * Maps each object entry to a ConversationState and skips non-objects. title defaults to
     * "FiniteChat", and lastMessage is null when absent.
     */
    private fun parseConversations(array: JSONArray?): List<ConversationState> {
        if (array == null) return emptyList()
        val output = mutableListOf<ConversationState>()
        for (index in 0 until array.length()) {
            val item = array.optJSONObject(index) ?: continue
            output += ConversationState(
                id = item.optLong("id"),
                kind = item.optString("kind"),
                title = item.optString("title", "FiniteChat"),
                description = item.optString("description"),
                channelType = item.optString("channelType"),
                topic = item.optString("topic"),
                avatarDataUrl = item.optString("avatarDataUrl"),
                pinned = item.optBoolean("pinned"),
                muted = item.optBoolean("muted"),
                otherUserBlocked = item.optBoolean("otherUserBlocked"),
                archivedForMe = item.optBoolean("archivedForMe"),
                participants = parseParticipants(item.optJSONArray("participants")),
                unread = item.optInt("unread"),
                lastMessage = item.optJSONObject("lastMessage")?.let { parseMessagePreview(it) },
            )
        }
        return output
    }

    /**
     * Each object entry goes through parseMessage. Non-object entries are dropped, so the output
     * can be shorter than the array.
     */
    private fun parseMessages(array: JSONArray?): List<MessageState> {
        if (array == null) return emptyList()
        val output = mutableListOf<MessageState>()
        for (index in 0 until array.length()) {
            val item = array.optJSONObject(index) ?: continue
            output += parseMessage(item)
        }
        return output
    }

    /**
     * Builds one message from server JSON. decryptionFailed always starts false, so decryption
     * state is set later by the caller. threadRootId becomes null when it is missing, JSON null or
     * not positive. thread participants that are not objects are skipped, and a missing
     * participant list becomes empty.
     */
    private fun parseMessage(item: JSONObject): MessageState {
        val encryptedJson = item.optJSONObject("encryptedPayload")
        return MessageState(
            id = item.optLong("id"),
            conversationId = item.optLong("conversationId"),
            senderId = item.optLong("senderId"),
            senderName = item.optString("senderName"),
            senderPhone = item.optString("senderPhone"),
            senderColor = item.optString("senderColor"),
            senderAvatarDataUrl = item.optString("senderAvatarDataUrl"),
            body = item.optString("body"),
            encryptedPayload = encryptedJson?.let {
                EncryptedPayload(
                    ciphertext = it.optString("ciphertext"),
                    nonce = it.optString("nonce"),
                    algorithm = it.optString("algorithm"),
                    keyId = it.optString("keyId"),
                )
            },
            encrypted = item.optBoolean("encrypted"),
            decryptionFailed = false,
            attachmentName = item.optString("attachmentName"),
            attachmentId = item.optString("attachmentId"),
            attachmentSize = item.optInt("attachmentSize"),
            attachmentContentType = item.optString("attachmentContentType"),
            attachmentOwnerId = item.optLong("attachmentOwnerId"),
            attachmentOwnerName = item.optString("attachmentOwnerName"),
            attachmentArchived = item.optBoolean("attachmentArchived"),
            important = item.optBoolean("important"),
            replyTo = item.optJSONObject("replyTo")?.let {
                ReplyPreview(
                    id = it.optLong("id"),
                    body = it.optString("body"),
                    senderName = it.optString("senderName"),
                    attachmentName = it.optString("attachmentName"),
                    encrypted = it.optBoolean("encrypted"),
                    deleted = it.optBoolean("deleted"),
                )
            },
            deleted = item.optBoolean("deleted"),
            deletedAt = item.optString("deletedAt"),
            editedAt = item.optString("editedAt"),
            createdAt = item.optString("createdAt"),
            status = item.optString("status"),
            canEdit = item.optBoolean("canEdit"),
            canDelete = item.optBoolean("canDelete"),
            reactions = parseReactions(item.optJSONArray("reactions")),
            myReaction = item.optString("myReaction"),
            saved = item.optBoolean("saved"),
            threadRootId = item.optLong("threadRootId").takeUnless { item.isNull("threadRootId") || it <= 0L },
            thread = item.optJSONObject("thread")?.let { thread ->
                ThreadSummary(
                    replyCount = thread.optInt("replyCount"),
                    lastReplyAt = thread.optString("lastReplyAt"),
                    unread = thread.optInt("unread"),
                    subscribed = thread.optBoolean("subscribed"),
                    participants = thread.optJSONArray("participants")?.let { arr ->
                        (0 until arr.length()).mapNotNull { i ->
                            arr.optJSONObject(i)?.let { p ->
                                ThreadParticipant(
                                    id = p.optLong("id"),
                                    name = p.optString("name"),
                                    color = p.optString("color"),
                                )
                            }
                        }
                    } ?: emptyList(),
                )
            },
            forwarded = item.optBoolean("forwarded"),
        )
    }

    /**
     * Builds the small lastMessage summary for a conversation. Missing fields fall back to 0,
     * false or an empty string.
     */
    private fun parseMessagePreview(item: JSONObject): MessagePreview {
        return MessagePreview(
            id = item.optLong("id"),
            body = item.optString("body"),
            encrypted = item.optBoolean("encrypted"),
            attachmentName = item.optString("attachmentName"),
            senderName = item.optString("senderName"),
            senderId = item.optLong("senderId"),
            deleted = item.optBoolean("deleted"),
            editedAt = item.optString("editedAt"),
            createdAt = item.optString("createdAt"),
        )
    }

    /**
     * Reaction entries keep their server order. Missing counts become 0.
     */
    private fun parseReactions(array: JSONArray?): List<ReactionState> {
        if (array == null) return emptyList()
        val output = mutableListOf<ReactionState>()
        for (index in 0 until array.length()) {
            val item = array.optJSONObject(index) ?: continue
            output += ReactionState(
                reaction = item.optString("reaction"),
                count = item.optInt("count"),
                mine = item.optBoolean("mine"),
            )
        }
        return output
    }

    /**
     * Shared by conversations, calls and the user directory. Non-object entries are skipped.
     */
    private fun parseParticipants(array: JSONArray?): List<Participant> {
        if (array == null) return emptyList()
        val output = mutableListOf<Participant>()
        for (index in 0 until array.length()) {
            val item = array.optJSONObject(index) ?: continue
            output += parseParticipant(item)
        }
        return output
    }

    /**
     * presenceStatus defaults to "available" and effectivePresence falls back to it. A user with
     * neither field shows "available" for both. role defaults to "member".
     */
    private fun parseParticipant(item: JSONObject): Participant {
        val presenceStatus = item.optString("presenceStatus", "available")
        return Participant(
            id = item.optLong("id"),
            displayName = item.optString("displayName"),
            email = item.optString("email"),
            avatarColor = item.optString("avatarColor"),
            avatarDataUrl = item.optString("avatarDataUrl"),
            role = item.optString("role", "member"),
            orgName = item.optString("orgName"),
            statusMessage = item.optString("statusMessage"),
            statusEmoji = item.optString("statusEmoji"),
            about = item.optString("about"),
            lastSeenAt = item.optString("lastSeenAt"),
            presenceStatus = presenceStatus,
            effectivePresence = item.optString("effectivePresence", presenceStatus),
            isOnline = item.optBoolean("isOnline"),
        )
    }

    /**
     * Same presence fallback as parseParticipant. It also reads org id and the admin flag for the
     * signed-in user.
     */
    private fun parseUser(item: JSONObject): UserSnapshot {
        val presenceStatus = item.optString("presenceStatus", "available")
        return UserSnapshot(
            id = item.optLong("id"),
            displayName = item.optString("displayName"),
            email = item.optString("email"),
            orgId = item.optLong("orgId"),
            orgName = item.optString("orgName"),
            avatarDataUrl = item.optString("avatarDataUrl"),
            statusMessage = item.optString("statusMessage"),
            statusEmoji = item.optString("statusEmoji"),
            about = item.optString("about"),
            presenceStatus = presenceStatus,
            effectivePresence = item.optString("effectivePresence", presenceStatus),
            isOnline = item.optBoolean("isOnline"),
            isAdmin = item.optBoolean("isAdmin"),
        )
    }

    /**
     * Used both for upload replies and for the per-conversation attachment list. Missing fields
     * become empty strings or 0.
     */
    private fun parseAttachment(item: JSONObject): AttachmentUpload {
        return AttachmentUpload(
            id = item.optString("id"),
            name = item.optString("name"),
            contentType = item.optString("contentType"),
            size = item.optInt("size"),
            url = item.optString("url"),
        )
    }

    /**
     * keyVersion falls back to 1 when absent. The other fields fall back to empty strings.
     */
    private fun parseEncryption(item: JSONObject): EncryptionBootstrap {
        return EncryptionBootstrap(
            mode = item.optString("mode"),
            seed = item.optString("seed"),
            label = item.optString("label"),
            keyVersion = item.optInt("keyVersion", 1),
        )
    }

    /**
     * Shares parseCall for each object entry. A null array gives an empty list.
     */
    private fun parseCalls(array: JSONArray?): List<CallState> {
        if (array == null) return emptyList()
        val output = mutableListOf<CallState>()
        for (index in 0 until array.length()) {
            val item = array.optJSONObject(index) ?: continue
            output += parseCall(item)
        }
        return output
    }

    /**
     * participantCount is the length of the participants array when one is present, even if it is
     * empty. Otherwise it is the server's "participantCount". kind defaults to "audio" and
     * conversationTitle to "FiniteChat".
     */
    private fun parseCall(item: JSONObject): CallState {
        val participantsArray = item.optJSONArray("participants")
        return CallState(
            id = item.optString("id"),
            conversationId = item.optLong("conversationId"),
            conversationTitle = item.optString("conversationTitle", "FiniteChat"),
            callerId = item.optLong("callerId"),
            callerName = item.optString("callerName"),
            kind = item.optString("kind", "audio"),
            status = item.optString("status"),
            participantCount = participantsArray?.length() ?: item.optInt("participantCount"),
            participants = parseParticipants(item.optJSONArray("participants")),
        )
    }

    /**
     * Keeps only "caption" signals with non-blank text. A missing payload is treated as empty, so
     * its caption is dropped.
     */
    private fun parseCaptionSignals(signals: JSONArray?): List<CaptionSignal> {
        if (signals == null) return emptyList()
        val output = mutableListOf<CaptionSignal>()
        for (index in 0 until signals.length()) {
            val item = signals.optJSONObject(index) ?: continue
            if (item.optString("signalType") != "caption") continue
            val payload = item.optJSONObject("payload") ?: JSONObject()
            val text = payload.optString("text")
            if (text.isBlank()) continue
            output += CaptionSignal(
                callId = item.optString("callId"),
                senderId = item.optLong("senderId"),
                text = text,
            )
        }
        return output
    }

    /**
     * Keeps only "reaction" signals whose payload has a non-blank emoji.
     */
    private fun parseCallReactionSignals(signals: JSONArray?): List<CallReactionSignal> {
        if (signals == null) return emptyList()
        val output = mutableListOf<CallReactionSignal>()
        for (index in 0 until signals.length()) {
            val item = signals.optJSONObject(index) ?: continue
            if (item.optString("signalType") != "reaction") continue
            val payload = item.optJSONObject("payload") ?: JSONObject()
            val emoji = payload.optString("emoji")
            if (emoji.isBlank()) continue
            output += CallReactionSignal(
                callId = item.optString("callId"),
                senderId = item.optLong("senderId"),
                emoji = emoji,
            )
        }
        return output
    }

    /**
     * Every "hand" signal is kept. raised defaults to true when the payload or the field is
     * missing, so only an explicit false lowers a hand.
     */
    private fun parseCallHandSignals(signals: JSONArray?): List<CallHandSignal> {
        if (signals == null) return emptyList()
        val output = mutableListOf<CallHandSignal>()
        for (index in 0 until signals.length()) {
            val item = signals.optJSONObject(index) ?: continue
            if (item.optString("signalType") != "hand") continue
            val payload = item.optJSONObject("payload") ?: JSONObject()
            output += CallHandSignal(
                callId = item.optString("callId"),
                senderId = item.optLong("senderId"),
                raised = payload.optBoolean("raised", true),
            )
        }
        return output
    }

    /**
     * Returns the highest signal id seen, never lower than fallback. With fallback 10 and ids 12
     * and 15 it returns 15. With an empty array, or entries without ids, it returns 10, and the
     * next poll uses this value as "after".
     */
    private fun parseLastSignalId(signals: JSONArray?, fallback: Long): Long {
        if (signals == null) return fallback
        var maxId = fallback
        for (index in 0 until signals.length()) {
            val item = signals.optJSONObject(index)
            maxId = maxOf(maxId, item?.optLong("id") ?: fallback)
        }
        return maxId
    }

    /**
     * Form-encodes the value as UTF-8, so reserved characters such as "/" are percent-encoded. A
     * callId or attachment id therefore stays one path segment, and a URL stays one query value.
     */
    private fun encode(value: String): String = java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8.name())
}
