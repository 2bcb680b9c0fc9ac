/*
 * Holds the intent action and extra names shared by notifications, MainActivity and
 * NotificationActionReceiver, and builds the PendingIntents those notifications carry. Activity
 * intents carry a conversation id, a call id and an accept flag. Broadcast intents carry the
 * action plus conversation and call ids. Every PendingIntent here is immutable with
 * FLAG_UPDATE_CURRENT, and request codes keep different targets apart, because Android matches
 * pending intents without looking at extras.
 */
package com.torvavia.finitechat

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object FiniteChatIntents {
    const val ACTION_START_MONITOR = "com.torvavia.finitechat.action.START_MONITOR"
    const val ACTION_REFRESH_MONITOR = "com.torvavia.finitechat.action.REFRESH_MONITOR"
    const val ACTION_STOP_MONITOR = "com.torvavia.finitechat.action.STOP_MONITOR"
    const val ACTION_UPDATE_CALL = "com.torvavia.finitechat.action.UPDATE_CALL"

    const val ACTION_NOTIFICATION_OPEN_CHAT = "com.torvavia.finitechat.action.NOTIFICATION_OPEN_CHAT"
    const val ACTION_NOTIFICATION_ACCEPT_CALL = "com.torvavia.finitechat.action.NOTIFICATION_ACCEPT_CALL"
    const val ACTION_NOTIFICATION_DECLINE_CALL = "com.torvavia.finitechat.action.NOTIFICATION_DECLINE_CALL"

    const val EXTRA_CONVERSATION_ID = "extra_conversation_id"
    const val EXTRA_CALL_ID = "extra_call_id"
    const val EXTRA_CALL_STATUS = "extra_call_status"
    const val EXTRA_CALL_TITLE = "extra_call_title"
    const val EXTRA_CALL_KIND = "extra_call_kind"
    const val EXTRA_CALLER_NAME = "extra_caller_name"
    const val EXTRA_ACTIVE_CALL = "extra_active_call"
    const val EXTRA_ACCEPT_CALL = "extra_accept_call"

    /**
     * With FLAG_UPDATE_CURRENT, a matching existing pending intent keeps its identity but gets the
     * new extras. FLAG_IMMUTABLE stops the holder from filling in more.
     */
    private fun flags(): Int {
        return PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }

    fun activityIntent(
        context: Context,
        conversationId: Long = 0L,
        callId: String = "",
        acceptCall: Boolean = false,
    ): Intent {
        // NEW_TASK lets a non-activity context start it. CLEAR_TOP with SINGLE_TOP reuses a
        // running MainActivity, handing it the intent through onNewIntent instead of stacking a
        // copy.
        return Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(EXTRA_CONVERSATION_ID, conversationId)
            putExtra(EXTRA_CALL_ID, callId)
            putExtra(EXTRA_ACCEPT_CALL, acceptCall)
        }
    }

    fun contentPendingIntent(
        context: Context,
        conversationId: Long = 0L,
        callId: String = "",
        acceptCall: Boolean = false,
    ): PendingIntent {
        // Request code differs per call, conversation and accept flag so pending intents don't overwrite each other.
        val requestCode = (callId.hashCode() + (conversationId.toInt() * 31)) * 2 + if (acceptCall) 1 else 0
        // The doubling makes a call's accept variant odd and its plain variant even, so the answer
        // and full-screen intents of one incoming call stay separate. Large conversation ids are
        // truncated by toInt and the sum wraps on overflow.
        return PendingIntent.getActivity(
            context,
            requestCode,
            activityIntent(
                context = context,
                conversationId = conversationId,
                callId = callId,
                acceptCall = acceptCall,
            ),
            flags(),
        )
    }

    fun receiverPendingIntent(
        context: Context,
        action: String,
        conversationId: Long = 0L,
        callId: String = "",
    ): PendingIntent {
        // The explicit component means only NotificationActionReceiver receives this broadcast.
        val intent = Intent(context, NotificationActionReceiver::class.java).apply {
            this.action = action
            putExtra(EXTRA_CONVERSATION_ID, conversationId)
            putExtra(EXTRA_CALL_ID, callId)
        }
        // Multiplying the action hash by 31 keeps, for example, decline and mark-read for the same
        // ids on different request codes.
        val requestCode = action.hashCode() * 31 + callId.hashCode() + conversationId.toInt()
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            flags(),
        )
    }
}
