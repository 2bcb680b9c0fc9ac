/*
 * Handles taps on chat and call notification actions: open a chat, accept or decline a call, send
 * an inline reply, or mark a conversation read. onReceive reads the action, conversation id and
 * call id from the intent and branches on the action string. Opening and accepting start the
 * activity at once. Declining, replying and marking read run network work on an IO coroutine and
 * keep the broadcast alive with goAsync until pendingResult.finish is called. Notifications are
 * cancelled or cleared afterwards, and a failed reply falls back to a toast and opening the chat.
 */
package com.torvavia.finitechat

import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationActionReceiver : BroadcastReceiver() {
    // Toasts are shown on the main thread, since this may be called from a background coroutine.
    private fun postToast(context: Context, message: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context.applicationContext, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent gives an empty action, which matches no branch, so the receiver does
        // nothing.
        val action = intent?.action.orEmpty()
        // A missing id becomes 0, and the reply and mark-read branches skip any id that is not
        // above 0.
        val conversationId = intent?.getLongExtra("extra_conversation_id", 0L) ?: 0L
        val callId = intent?.getStringExtra("extra_call_id").orEmpty()

        when (action) {
            "com.torvavia.finitechat.action.NOTIFICATION_OPEN_CHAT" -> {
                context.startActivity(
                    FiniteChatIntents.activityIntent(
                        context,
                        conversationId,
                        callId,
                        false,
                    ),
                )
            }

            "com.torvavia.finitechat.action.NOTIFICATION_ACCEPT_CALL" -> {
                // The incoming-call notification is cancelled before the activity is launched, and
                // true is passed in place of the false used by the open-chat branch.
                FiniteChatNotifications.cancelIncomingCall(context, callId)
                context.startActivity(
                    FiniteChatIntents.activityIntent(
                        context,
                        conversationId,
                        callId,
                        true,
                    ),
                )
            }

            "com.torvavia.finitechat.action.NOTIFICATION_DECLINE_CALL" -> {
                // goAsync lets the coroutine outlive onReceive, so this branch must reach
                // pendingResult.finish after its work.
                val pendingResult = goAsync()
                CoroutineScope(Dispatchers.IO).launch {
                    // Decline errors are swallowed so the notification is still cancelled and
                    // finish is still reached.
                    try {
                        ChatApiClient(context.applicationContext).declineCall(callId)
                    } catch (_: Throwable) {
                    }
                    FiniteChatNotifications.cancelIncomingCall(context, callId)
                    pendingResult.finish()
                }
            }

            "com.torvavia.finitechat.action.NOTIFICATION_REPLY" -> {
                val input = intent?.let(RemoteInput::getResultsFromIntent)
                // Missing RemoteInput results or a missing key give an empty string, and
                // whitespace is trimmed before the check below.
                val reply = input?.getCharSequence("key_reply_text")?.toString().orEmpty().trim()
                // A blank reply or an id of 0 returns without calling goAsync, so no background
                // work starts.
                if (conversationId > 0L && reply.isNotBlank()) {
                    val pendingResult = goAsync()
                    CoroutineScope(Dispatchers.IO).launch {
                        val app = context.applicationContext as FiniteChatApp
                        val sent = try {
                            // Throwing here sends a locked-app reply down the same failure path as
                            // a network error, so sent becomes false.
                            if (!app.container.crypto.isUnlocked) {
                                throw IllegalStateException("FiniteChat is locked; cannot send from a notification.")
                            }
                            // The reply is encrypted with the conversation id before it is passed
                            // to sendMessage.
                            val encryptedContent = app.container.crypto.encrypt(reply, conversationId)
                            app.container.apiClient.sendMessage(conversationId, encryptedContent)
                            true
                        } catch (_: Throwable) {
                            false
                        }
                        if (sent) {
                            // Notifications are cleared only after a successful send, so a failed
                            // reply leaves them in place.
                            FiniteChatNotifications.clearConversationNotifications(context, conversationId)
                        } else {
                            // Tell the user the inline reply failed.
                            postToast(context, context.getString(R.string.notification_reply_failed))
                            // Open the chat so the user can retry from the app.
                            context.startActivity(
                                FiniteChatIntents.activityIntent(
                                    context,
                                    conversationId,
                                    "",
                                    false,
                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                            )
                        }
                        // Reached after either outcome, which ends the broadcast held open by
                        // goAsync.
                        pendingResult.finish()
                    }
                }
            }

            "com.torvavia.finitechat.action.NOTIFICATION_MARK_READ" -> {
                if (conversationId > 0L) {
                    val pendingResult = goAsync()
                    CoroutineScope(Dispatchers.IO).launch {
                        // Errors from the preference update are ignored, so the conversation's
                        // notifications are cleared even when the backend call fails.
                        try {
                            val backendClient = ChatApiClient(context.applicationContext)
                            backendClient.updateConversationPrefs(conversationId, true)
                        } catch (_: Throwable) {
                        }
                        FiniteChatNotifications.clearConversationNotifications(context, conversationId)
                        pendingResult.finish()
                    }
                }
            }
        }
    }
}
