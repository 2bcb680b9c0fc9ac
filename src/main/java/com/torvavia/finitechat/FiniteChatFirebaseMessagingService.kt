/*
 * Turns Firebase Cloud Messaging pushes into local notifications and sends each new push token to
 * the server. The `type` data field picks the branch. Message kinds build a one-unread
 * ConversationState for FiniteChatNotifications.notifyMessage, and call kinds build a CallState
 * for the ringing or missed-call notification. Call outcomes only cancel the ringing notification,
 * and unknown types post a generic notification when there is text. Token uploads run on an IO
 * coroutine scope owned by the service.
 */
package com.torvavia.finitechat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FiniteChatFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * SupervisorJob keeps one failed upload from cancelling the scope, so later tokens can still
     * be launched on it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        // When FiniteChatConfig reports no FCM configuration, the token is dropped and nothing is
        // launched.
        if (!FiniteChatConfig.hasFcmConfiguration()) return
        scope.launch {
            // runCatching swallows any upload exception, so a failed upload is not retried here.
            runCatching {
                ChatApiClient(applicationContext).uploadPushToken(token)
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // A missing type becomes an empty string and falls through to the generic branch below.
        val type = data["type"].orEmpty()
        // Data payload wins; the notification payload only fills in blank values.
        val title = data["title"].orEmpty().ifBlank { message.notification?.title.orEmpty() }
        val body = data["body"].orEmpty().ifBlank { message.notification?.body.orEmpty() }

        when (type) {
            "message", "mention", "reaction" -> {
                // A missing or non-numeric id becomes 0, which messageId maps to notification id
                // 7000.
                val conversationId = data["conversationId"]?.toLongOrNull() ?: 0L
                // The conversation is built from the payload alone with unread set to 1; the
                // visible text comes from overridePreview. A mention shows the body even when
                // blank, while other kinds fall back to the title, so a reaction with an empty
                // body and title "Team" shows "Team".
                FiniteChatNotifications.notifyMessage(
                    context = this,
                    conversation = ConversationState(
                        conversationId,
                        "direct",
                        data["conversationTitle"].orEmpty().ifBlank { title },
                        "",
                        "",
                        "",
                        "",
                        false,
                        false,
                        participants = emptyList(),
                        unread = 1,
                        lastMessage = MessagePreview(
                            data["messageId"]?.toLongOrNull() ?: 0L,
                            body,
                            true,
                            "",
                            data["senderName"].orEmpty(),
                            data["senderId"]?.toLongOrNull() ?: 0L,
                            false,
                            "",
                            "",
                        ),
                    ),
                    mentionOnly = type == "mention",
                    overridePreview = if (type == "mention") body else body.ifBlank { title },
                )
            }

            "incoming_call" -> {
                // Missing fields get defaults: title "FiniteChat", caller name from the push
                // title, kind "audio", participant count 0.
                FiniteChatNotifications.notifyIncomingCall(
                    this,
                    CallState(
                        id = data["callId"].orEmpty(),
                        conversationId = data["conversationId"]?.toLongOrNull() ?: 0L,
                        conversationTitle = data["conversationTitle"].orEmpty().ifBlank { "FiniteChat" },
                        callerId = data["callerId"]?.toLongOrNull() ?: 0L,
                        callerName = data["callerName"].orEmpty().ifBlank { title },
                        kind = data["kind"].orEmpty().ifBlank { "audio" },
                        status = "ringing",
                        participantCount = data["participantCount"]?.toIntOrNull() ?: 0,
                    ),
                )
            }

            "missed_call" -> {
                // Missed-call ids live in the 8000 range and ringing ones in the 6000 range, so
                // the ringing notification has to be cancelled separately or it would stay up.
                val callId = data["callId"].orEmpty()
                FiniteChatNotifications.cancelIncomingCall(this, callId)
                FiniteChatNotifications.notifyMissedCall(
                    this,
                    CallState(
                        id = callId,
                        conversationId = data["conversationId"]?.toLongOrNull() ?: 0L,
                        conversationTitle = data["conversationTitle"].orEmpty().ifBlank { "FiniteChat" },
                        callerId = data["callerId"]?.toLongOrNull() ?: 0L,
                        callerName = data["callerName"].orEmpty().ifBlank { title },
                        kind = data["kind"].orEmpty().ifBlank { "audio" },
                        status = "missed",
                        participantCount = data["participantCount"]?.toIntOrNull() ?: 0,
                    ),
                )
            }

            "call_cancelled", "call_accepted", "call_declined", "call_ended" -> {
                // These outcomes only dismiss the ringing notification; a blank callId cancels id
                // 6000 + ("".hashCode() mod 1000) = 6000.
                FiniteChatNotifications.cancelIncomingCall(this, data["callId"].orEmpty())
            }

            else -> {
                // A push of unknown type with neither title nor body posts nothing.
                if (title.isNotBlank() || body.isNotBlank()) {
                    // Defaults leave conversation id 0 and no call id, so tapping opens the app
                    // without a target.
                    FiniteChatNotifications.notifyGeneric(
                        this,
                        title.ifBlank { "FiniteChat" },
                        body,
                        "finitechat.messages",
                    )
                }
            }
        }
    }
}
