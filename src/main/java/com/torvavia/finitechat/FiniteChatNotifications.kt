/*
 * Builds and posts every notification the app shows: ringing and missed calls, per-conversation
 * messages, generic pushes, and the ongoing monitor notification, which is returned rather than
 * posted. Ids are derived from the call id or conversation id, so reposting the same call or
 * conversation replaces the earlier notification. The matching cancel calls find it by the same
 * key. notifyNewMessages compares a previous sync snapshot with updated conversations and sends
 * each new message through notifyMessage. notifyMessage takes its channel from
 * NotificationChannels according to NotificationPrefsStore. All tap and action targets come from
 * FiniteChatIntents.
 */
package com.torvavia.finitechat

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person

object FiniteChatNotifications {
    /**
     * 5001 is below the 6000, 7000 and 8000 ranges, so the monitor notification never clashes
     * with them.
     */
    const val MONITOR_ID = 5001

    // Notification ids are grouped into separate ranges of 1000 per notification kind.
    fun incomingCallId(callId: String): Int = (Math.floorMod(callId.hashCode(), 1000) + 6000)
    /**
     * Conversation 1001 maps to 7001, the same id as conversation 1.
     */
    fun messageId(conversationId: Long): Int = (Math.floorMod(conversationId, 1000L).toInt() + 7000)
    /**
     * floorMod keeps negative hashes in range: a hash of -1 gives 999, so id 8999.
     */
    fun missedCallId(callId: String): Int = (Math.floorMod(callId.hashCode(), 1000) + 8000)

    private fun notifications(context: Context) = NotificationManagerCompat.from(context)
    /**
     * Returns the platform NotificationManager, unlike the compat wrapper used for posting and
     * cancelling here.
     */
    fun manager(context: Context) = context.getSystemService(NotificationManager::class.java)

    /**
     * Ongoing and not auto-cancelled, so the ringing notification stays until cancelIncomingCall
     * is called with the same call id.
     */
    fun notifyIncomingCall(context: Context, callState: CallState) {
        // The answer button opens MainActivity with the accept flag set.
        val openIntent = FiniteChatIntents.contentPendingIntent(context, callState.conversationId, callState.id, true)
        val declineIntent = FiniteChatIntents.receiverPendingIntent(
            context,
            FiniteChatIntents.ACTION_NOTIFICATION_DECLINE_CALL,
            callState.conversationId,
            callState.id,
        )
        // Same call without the accept flag. Its request code differs by one from the answer
        // intent, so the two don't overwrite each other.
        val fullScreenIntent = FiniteChatIntents.contentPendingIntent(context, callState.conversationId, callState.id, false)
        // The Person name falls back to the conversation title and then "Incoming call", while the
        // content title falls back straight to "Incoming call".
        val callerName = callState.callerName.ifBlank { callState.conversationTitle.ifBlank { "Incoming call" } }
        val caller = Person.Builder()
            .setName(callerName)
            .setImportant(true)
            .build()

        val builder = NotificationCompat.Builder(context, "finitechat.calls")
            .setSmallIcon(android.R.drawable.sym_call_incoming)
            .setContentTitle(callState.callerName.ifBlank { "Incoming call" })
            .setContentText("${callState.conversationTitle} - ${callState.kind.replaceFirstChar(Char::uppercaseChar)} call")
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true)
            .setAutoCancel(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setFullScreenIntent(fullScreenIntent, true)
            .setContentIntent(fullScreenIntent)
            .setStyle(
                NotificationCompat.CallStyle.forIncomingCall(
                    caller,
                    declineIntent,
                    openIntent,
                )
            )
            .addPerson(caller)

        // A repeated push for the same call replaces the ringing notification instead of adding
        // another.
        notifications(context).notify(incomingCallId(callState.id), builder.build())
    }

    fun cancelIncomingCall(context: Context, callId: String) {
        notifications(context).cancel(incomingCallId(callId))
    }

    /**
     * Auto-cancel dismisses it on tap. A second missed push for the same call id replaces it.
     */
    fun notifyMissedCall(context: Context, callState: CallState) {
        val builder = NotificationCompat.Builder(context, "finitechat.calls")
            .setSmallIcon(android.R.drawable.sym_call_missed)
            .setContentTitle("Missed call")
            .setContentText("${callState.callerName} in ${callState.conversationTitle}")
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_MISSED_CALL)
            .setContentIntent(
                FiniteChatIntents.contentPendingIntent(context, callState.conversationId, callState.id, false)
            )
        notifications(context).notify(missedCallId(callState.id), builder.build())
    }

    fun notifyMessage(
        context: Context,
        conversation: ConversationState,
        mentionOnly: Boolean = false,
        overridePreview: String? = null,
    ) {
        // One slot per conversation, so each new message replaces the previous notification of
        // that conversation.
        val notificationId = messageId(conversation.id)
        val prefs = NotificationPrefsStore(context)
        // A conversation gets a channel of its own only when it has its own tone; the rest share the
        // global channel, which the global settings rebuild.
        val channelScope = conversation.id.takeIf { prefs.conversationSoundUri(it) != null }
        // A null scope asks for the shared channel; mentionOnly is passed on for the channel
        // choice too.
        val channel = NotificationChannels.INSTANCE.ensureMessageChannel(context, prefs, channelScope, mentionOnly)
        // The reply action needs a mutable intent, so the typed text can be filled in.
        val replyIntent = PendingIntent.getBroadcast(
            context,
            notificationId,
            Intent(context, NotificationActionReceiver::class.java)
                .setAction("com.torvavia.finitechat.action.NOTIFICATION_REPLY")
                .putExtra(FiniteChatIntents.EXTRA_CONVERSATION_ID, conversation.id),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        // The typed reply arrives in the RemoteInput results under the key "key_reply_text".
        val replyAction = NotificationCompat.Action.Builder(0, context.getString(R.string.notification_reply), replyIntent)
            .addRemoteInput(RemoteInput.Builder("key_reply_text").setLabel(context.getString(R.string.notification_reply)).build())
            .build()
        // Only a null overridePreview falls back to the generic text; an empty string is shown as
        // empty.
        val builder = NotificationCompat.Builder(context, channel)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(conversation.title.ifBlank { "FiniteChat" })
            .setContentText(overridePreview ?: "New activity in this conversation")
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setPriority(if (mentionOnly) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(
                FiniteChatIntents.contentPendingIntent(context, conversation.id)
            )
            .setVisibility(if (prefs.lockScreenPreviewEnabled()) NotificationCompat.VISIBILITY_PUBLIC else NotificationCompat.VISIBILITY_PRIVATE)
            .addAction(replyAction)
            .addAction(
                0,
                context.getString(R.string.notification_mark_read),
                FiniteChatIntents.receiverPendingIntent(context, "com.torvavia.finitechat.action.NOTIFICATION_MARK_READ", conversation.id),
            )
            // Opens the activity itself: Android 12+ blocks an activity started from a receiver
            // that a notification action reached.
            .addAction(
                0,
                context.getString(R.string.notification_open_chat),
                FiniteChatIntents.contentPendingIntent(context, conversation.id),
            )

        // Posting under the conversation's id replaces any earlier notification for it.
        notifications(context).notify(notificationId, builder.build())
    }

    /**
     * Posts one notification for each conversation whose last message is newer than in
     * previousStateById and not the viewer's own. Muted conversations and the chat open in the
     * foreground are skipped, and nothing is posted while the master switch is off. Without a
     * previous state there is nothing to compare with, so nothing is posted.
     */
    fun notifyNewMessages(
        context: Context,
        previousStateById: Map<Long, ConversationState>,
        updatedConversations: List<ConversationState>,
        viewerId: Long,
    ) {
        // An empty previous map counts as a first sync, so posting is skipped.
        if (!NotificationPrefsStore(context).isEnabled() || previousStateById.isEmpty()) return
        val store = SyncSnapshotStore(context)
        updatedConversations.forEach { conversation ->
            val last = conversation.lastMessage ?: return@forEach
            val previous = previousStateById[conversation.id]
            // Last message 42 against a previous 40 counts as new. A conversation absent from the
            // previous map counts only when it has unread messages.
            val isNew = if (previous == null) conversation.unread > 0 else last.id > (previous.lastMessage?.id ?: 0L)
            if (!isNew || last.senderId == viewerId || conversation.muted || last.deleted) return@forEach
            // The open-conversation check applies only while the app is in the foreground. A chat
            // left open in the background still notifies.
            if (store.isAppInForeground() && store.openConversationId() == conversation.id) return@forEach
            // Message bodies are end-to-end encrypted, so only the sender is named.
            val preview = if (last.encrypted || last.body.isBlank()) {
                "New message from ${last.senderName.ifBlank { "someone" }}"
            } else {
                "${last.senderName}: ${last.body}"
            }
            // Only the preview is overridden; the title and reply target come from the
            // conversation.
            notifyMessage(context, conversation, overridePreview = preview)
        }
    }

    fun clearConversationNotifications(context: Context, conversationId: Long) {
        notifications(context).cancel(messageId(conversationId))
    }

    fun notifyGeneric(
        context: Context,
        title: String,
        body: String,
        channel: String,
        conversationId: Long = 0L,
        callId: String = "",
    ) {
        val builder = NotificationCompat.Builder(context, channel)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(
                FiniteChatIntents.contentPendingIntent(context, conversationId, callId)
            )

        // The id hashes title, body and channel, so an identical generic notification replaces the
        // earlier one while different text stacks.
        notifications(context).notify((title + body + channel).hashCode(), builder.build())
    }

    /**
     * Builds the notification without posting it. With a call it shows the call and opens it;
     * without one it shows the monitor text and opens the app.
     */
    fun monitorNotification(
        context: Context,
        callState: CallState?,
    ): Notification {
        val openIntent = if (callState != null) {
            FiniteChatIntents.contentPendingIntent(context, callState.conversationId, callState.id)
        } else {
            FiniteChatIntents.contentPendingIntent(context)
        }

        return NotificationCompat.Builder(context, "finitechat.system")
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(callState?.let { context.getString(R.string.notification_call_active) } ?: context.getString(R.string.notification_monitor_title))
            .setContentText(
                if (callState != null) {
                    "${callState.conversationTitle} - ${callState.kind.replaceFirstChar(Char::uppercaseChar)} call"
                } else {
                    context.getString(R.string.notification_monitor_text)
                }
            )
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(openIntent)
            .build()
    }
}
