/*
 * Keeps a started Android service in the foreground while a call is stored, or while the app is in
 * the background with monitoring on, a session cookie and a stored user, and polls a chat API to
 * raise message and call notifications. Intents either stop the service, store or clear the
 * current call, or just re-check. onStartCommand promotes to the foreground, checks canRunMonitor,
 * then starts a single coroutine loop that calls pollOnce. pollOnce compares each fetched snapshot
 * with the conversations and calls that SyncSnapshotStore kept from the previous poll, then saves
 * the snapshot and its signal id as the cursor for the next fetch.
 */
package com.torvavia.finitechat

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import androidx.core.app.ServiceCompat

class SessionMonitorService : Service() {
    /**
     * The SupervisorJob keeps the scope alive if one child coroutine fails, and onDestroy cancels
     * it, which ends the poll loop.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private lateinit var store: SyncSnapshotStore
    private lateinit var api: ChatApiClient
    /**
     * Repeated start commands reuse the one polling loop, because this flag is set once and never
     * reset.
     */
    private var pollStarted = false

    /**
     * Binding is refused, so the service runs only through start commands.
     */
    override fun onBind(intent: Intent?) = null

    override fun onCreate() {
        super.onCreate()
        NotificationChannels.INSTANCE.create(this)
        // Promote right away; onStartCommand stops the service again if
        // there is nothing to monitor.
        promoteToForeground(currentCall = null)
        // The store and api are created after the first promotion, which with a null call reads
        // neither of them, and before any onStartCommand that needs them.
        store = SyncSnapshotStore(this)
        api = ChatApiClient(applicationContext)
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "com.torvavia.finitechat.action.STOP_MONITOR") {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }

        // UPDATE_CALL may carry a call (store it) or no call id (clear the
        // current call).
        if (intent?.action == "com.torvavia.finitechat.action.UPDATE_CALL") {
            // toCallState returns null when the intent has a blank or missing call id, so the
            // stored call is cleared.
            store.saveCurrentCall(toCallState(intent))
        }

        // Promote to foreground before deciding whether to keep running, so
        // stopForeground(REMOVE) below only runs on a foreground service.
        if (!promoteToForeground(store.currentCall())) {
            stopSelf()
            return START_NOT_STICKY
        }

        // Returning START_STICKY below only happens when a call is stored or background monitoring
        // has all it needs.
        if (!canRunMonitor()) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            return START_NOT_STICKY
        }

        ensurePolling()
        return START_STICKY
    }

    override fun onTimeout(startId: Int, fgsType: Int) {
        // The foreground service ran out of time; tear down cleanly.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    // Promote to a foreground service.
    //
    // Tries the type that fits the current call first, then a fallback type.
    // Returns true if the service is in the foreground after this call, false
    // if every type was rejected at startForeground.
    private fun promoteToForeground(currentCall: CallState?): Boolean {
        // A "video" call asks for camera, microphone and media playback, an "audio" call for
        // microphone and media playback, and any other kind or no call for data sync.
        val callKind = currentCall?.kind
        val ideal = when (callKind) {
            "video" -> ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            "audio" -> ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
            else -> ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        }
        val fallback = if (currentCall != null) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
        } else {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        }
        val notification = FiniteChatNotifications.monitorNotification(this, currentCall)
        // The linked set drops duplicates and keeps order, so the ideal type is tried first, and
        // with no call data sync is tried only once.
        val candidates = linkedSetOf(ideal, fallback)
        for (type in candidates) {
            val result = runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ServiceCompat.startForeground(this, FiniteChatNotifications.MONITOR_ID, notification, type)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ServiceCompat.startForeground(this, FiniteChatNotifications.MONITOR_ID, notification, type)
                } else {
                    // Below Android Q no service type is passed.
                    startForeground(FiniteChatNotifications.MONITOR_ID, notification)
                }
                true
            }
            result.exceptionOrNull()?.let { error ->
                Log.w(TAG, "startForeground rejected for type=$type; will try fallback.", error)
            }
            // A thrown exception is logged above and makes getOrDefault yield false, so the loop
            // moves on to the fallback type.
            if (result.getOrDefault(false)) return true
        }
        Log.w(TAG, "Unable to promote FiniteChat monitor service to foreground.")
        return false
    }

    /**
     * A stored call always allows running. Otherwise the app must be in the background, monitoring
     * enabled, a session cookie present and a user stored. A missing cookie also clears the store.
     */
    private fun canRunMonitor(): Boolean {
        val currentCall = store.currentCall()
        if (currentCall != null) return true
        if (store.isAppInForeground()) return false
        if (!store.isMonitorEnabled()) return false
        if (!api.hasSessionCookie()) {
            store.clear()
            return false
        }
        return store.user() != null
    }

    private fun ensurePolling() {
        if (pollStarted) return
        pollStarted = true
        scope.launch {
            while (isActive) {
                // Any exception from a poll is discarded, so a failed fetch is simply retried
                // after the next delay.
                runCatching { pollOnce() }
                // The poll runs every 3000 ms while a call is stored and every 15000 ms otherwise.
                delay(if (store.currentCall() != null) 3000 else 15000)
            }
        }
    }

    private suspend fun pollOnce() {
        val currentCall = store.currentCall()
        // These checks mirror canRunMonitor but stop the service mid-loop, and a stored call keeps
        // it running through all of them.
        if (store.isAppInForeground() && currentCall == null) {
            stopSelf()
            return
        }
        if (!store.isMonitorEnabled() && currentCall == null) {
            stopSelf()
            return
        }
        if (!api.hasSessionCookie()) {
            if (currentCall == null) {
                store.clear()
                stopSelf()
            }
            return
        }
        val currentUser = store.user() ?: run {
            if (currentCall == null) stopSelf()
            return
        }
        // Previous poll state is keyed by id so each snapshot entry can be matched with its
        // earlier status.
        val storedConversations = store.conversationState().associateBy { it.id }
        val storedCalls = store.calls().associateBy { it.id }
        // The last saved signal id is passed as the fetch cursor.
        val snapshot = api.fetchSnapshot(store.lastSignalId())

        FiniteChatNotifications.notifyNewMessages(
            this,
            storedConversations,
            snapshot.conversations,
            currentUser.id
        )

        val liveCalls = snapshot.calls.associateBy { it.id }
        // A call from someone else notifies once, when it becomes ringing or accepted. A new
        // ringing call notifies, but a call going from ringing to accepted does not.
        snapshot.calls.forEach { call ->
            if (call.callerId == currentUser.id) {
                return@forEach
            }
            val previous = storedCalls[call.id]
            val wasOpenForUser = listOf("ringing", "accepted").contains(previous?.status)
            if (listOf("ringing", "accepted").contains(call.status) && !wasOpenForUser) {
                FiniteChatNotifications.notifyIncomingCall(this, call)
            }
        }

        // Calls from the previous poll are checked for having ended since then.
        storedCalls.values.forEach { previous ->
            if (previous.callerId == currentUser.id) {
                return@forEach
            }
            val call = liveCalls[previous.id]
            val stillOpen = listOf("ringing", "accepted").contains(previous.status)
            // A call absent from the snapshot counts as ended. No missed call is shown for the
            // call the user is in, nor for one that was answered or declined before it ended.
            val ended = call == null || listOf("declined", "ended").contains(call.status)
            if (stillOpen && ended) {
                if (store.currentCall()?.id != previous.id) {
                    // A stored ringing call that is missing from the snapshot gets a missed-call
                    // notice and its incoming notice cancelled. A stored accepted call that is now
                    // ended only has its incoming notice cancelled.
                    if (previous.status == "ringing" && call?.status != "declined") FiniteChatNotifications.notifyMissedCall(this, previous)
                    FiniteChatNotifications.cancelIncomingCall(this, previous.id)
                }
            }
        }

        // The snapshot is saved only after the notifications, so the next poll compares against
        // it.
        store.saveConversationState(snapshot.conversations)
        store.saveCalls(snapshot.calls)
        store.saveLastSignalId(snapshot.lastSignalId)
        // Re-promote on every poll in case the current call changed the
        // foreground service type.
        promoteToForeground(store.currentCall())
    }

    /**
     * Builds a call from intent extras, with kind defaulting to "audio", status to "active", and
     * caller id, participant count and a missing conversation id set to 0.
     */
    private fun toCallState(intent: Intent): CallState? {
        val id = intent.getStringExtra("extra_call_id").orEmpty()
        if (id.isBlank()) return null
        return CallState(
            id = id,
            conversationId = intent.getLongExtra("extra_conversation_id", 0),
            conversationTitle = intent.getStringExtra("extra_call_title").orEmpty(),
            callerId = 0,
            callerName = intent.getStringExtra("extra_caller_name").orEmpty(),
            kind = intent.getStringExtra("extra_call_kind").orEmpty().ifBlank { "audio" },
            status = intent.getStringExtra("extra_call_status").orEmpty().ifBlank { "active" },
            participantCount = 0,
        )
    }

    companion object {
        private const val TAG = "SessionMonitorService"
    }
}
