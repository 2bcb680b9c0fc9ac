package com.torvavia.finitechat

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.app.RemoteInput
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = TestServer.start()
    }

    private val app get() = TestServer.app
    private val manager get() = app.getSystemService(NotificationManager::class.java)!!

    /**
     * Idles the main looper and polls probe up to 200 times, 50 ms apart (about 10 s), and returns
     * its first non-null result.
     */
    private fun <T> waitFor(what: String, probe: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * Null while no notification with this id has been posted.
     */
    private fun notification(id: Int): Notification? = shadowOf(manager).getNotification(id)

    /**
     * Throws if the notification has no action with this title.
     */
    private fun action(n: Notification, title: String) = n.actions.first { it.title.toString() == title }

    /** Signs Ada in with the current conversations as the monitor's last state, then runs the monitor once. */
    private fun monitorAfter(change: () -> Unit) {
        TestServer.signIn()
        val store = app.container.snapshotStore
        runBlocking {
            // Saving the current state first means the monitor treats only what change() does as
            // new.
            store.saveConversationState(app.container.apiClient.fetchConversations())
            store.saveCalls(app.container.apiClient.fetchActiveCalls())
        }
        change()
        Robolectric.buildService(SessionMonitorService::class.java, Intent(FiniteChatIntents.ACTION_START_MONITOR)).create().startCommand(0, 1)
    }

    private fun serverConversation(id: Long): JSONObject {
        val list = TestServer.server.`as`(TestServer.ADA, "GET", "/api/conversations", null).getJSONArray("conversations")
        return (0 until list.length()).map { list.getJSONObject(it) }.first { it.getLong("id") == id }
    }

    @Test
    fun monitorPostsNewMessageWhoseReplyAndMarkReadReachTheServer() {
        monitorAfter { TestServer.server.say(TestServer.BEN, 11, "ping from the lab") }
        val posted = waitFor("message notification") { notification(FiniteChatNotifications.messageId(11)) }
        // The channel the notification names must also be registered.
        assertNotNull(manager.getNotificationChannel(posted.channelId))

        val reply = action(posted, "Reply")
        val typed = Intent()
        // The typed text is put under key_reply_text, the key this test relies on the reply
        // action's remote input to carry.
        RemoteInput.addResultsToIntent(reply.remoteInputs, typed, Bundle().apply { putCharSequence("key_reply_text", "on my way") })
        reply.actionIntent.send(app, 0, typed)
        val last = waitFor("the reply on the server") {
            val messages = TestServer.server.`as`(TestServer.ADA, "GET", "/api/conversations/11/messages?limit=5", null).getJSONArray("messages")
            // takeIf keeps the wait going until the newest message is ADA's and encrypted.
            messages.getJSONObject(messages.length() - 1).takeIf { it.getLong("senderId") == TestServer.ADA_ID && it.has("encryptedPayload") }
        }
        val payload = last.getJSONObject("encryptedPayload")
        // Decrypting with the app's own crypto for conversation 11 shows the reply was sealed for
        // that conversation and carried the typed text.
        val text = runBlocking {
            app.container.crypto.decrypt(
                EncryptedPayload(payload.getString("ciphertext"), payload.getString("nonce"), payload.getString("algorithm"), payload.getString("keyId")), 11,
            )
        }
        assertEquals("on my way", text)

        TestServer.server.say(TestServer.BEN, 11, "one more")
        // A fresh message makes the unread count nonzero, so the mark-read action has something to
        // clear.
        assertTrue(serverConversation(11).getInt("unread") > 0)
        action(posted, "Mark read").actionIntent.send()
        waitFor("unread cleared") { serverConversation(11).getInt("unread").takeIf { it == 0 } }
    }

    @Test
    fun monitorPostsIncomingCallWhoseDeclineReachesTheServer() {
        // Filled in by the change lambda, which runs inside monitorAfter before the service
        // starts.
        var callId = ""
        monitorAfter {
            callId = TestServer.server.`as`(TestServer.BEN, "POST", "/api/calls",
                JSONObject().put("conversationId", 11).put("kind", "audio").put("mode", "call")).getJSONObject("call").getString("id")
        }
        val posted = waitFor("call notification") { notification(FiniteChatNotifications.incomingCallId(callId)) }
        assertEquals("finitechat.calls", posted.channelId)
        // The decline action is taken to be the one whose pending intent is a broadcast.
        posted.actions.first { it.actionIntent.isBroadcast }.actionIntent.send()
        waitFor("declined call") {
            val calls = TestServer.server.`as`(TestServer.BEN, "GET", "/api/calls/poll?after=0", null).getJSONArray("calls")
            (0 until calls.length()).map { calls.getJSONObject(it) }.first { it.getString("id") == callId }
                .getString("status").takeIf { it == "declined" }
        }
    }

    @Test
    fun pushesOfMessageAndIncomingCallPostNotifications() {
        // The service is built but not created, and onMessageReceived is called directly with the
        // push data.
        val service = Robolectric.buildService(FiniteChatFirebaseMessagingService::class.java).get()
        service.onMessageReceived(RemoteMessage.Builder("device").setData(mapOf(
            "type" to "message", "conversationId" to "10", "conversationTitle" to "Release crew", "body" to "New build", "senderName" to "Ben",
        )).build())
        assertEquals("New build", notification(FiniteChatNotifications.messageId(10))!!.extras.getString(Notification.EXTRA_TEXT))
        // This call id's hash lies near conversation 10's: the call must not replace the message.
        service.onMessageReceived(RemoteMessage.Builder("device").setData(mapOf(
            "type" to "incoming_call", "callId" to "push-call-273", "conversationId" to "11", "callerName" to "Ben Okafor",
        )).build())
        assertEquals("finitechat.calls", notification(FiniteChatNotifications.incomingCallId("push-call-273"))!!.channelId)
        // Reading the message notification again after the call push proves the two ids differ.
        assertEquals("New build", notification(FiniteChatNotifications.messageId(10))!!.extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun globalSoundOffAlsoSilencesAConversationWithItsOwnTone() {
        val prefs = NotificationPrefsStore(app)
        // A per-conversation tone is set, then the global sound switch is turned off. The channel
        // used for conversation 10 must still have no sound.
        prefs.setConversationSoundUri(app, 10, "content://media/internal/audio/media/5")
        prefs.setSoundEnabled(app, false)
        Robolectric.buildService(FiniteChatFirebaseMessagingService::class.java).get().onMessageReceived(RemoteMessage.Builder("device").setData(mapOf(
            "type" to "message", "conversationId" to "10", "conversationTitle" to "Release crew", "body" to "Quiet build", "senderName" to "Ben",
        )).build())
        val channel = manager.getNotificationChannel(notification(FiniteChatNotifications.messageId(10))!!.channelId)
        assertNull(channel.sound)
    }

    @Test
    fun monitorPostsAMissedCallOnlyForACallThatEndedUnansweredAndUndeclined() {
        fun benCalls() = TestServer.server.`as`(TestServer.BEN, "POST", "/api/calls",
            JSONObject().put("conversationId", 11).put("kind", "audio").put("mode", "call")).getJSONObject("call").getString("id")
        fun status(login: String, callId: String, status: String) =
            TestServer.server.`as`(login, "POST", "/api/calls/$callId/status", JSONObject().put("status", status))
        // BEN places three calls. ADA accepts one before the snapshot and declines another after
        // it, and the last is ended without an answer; only that unanswered call should become a
        // missed-call notification.
        val unanswered = benCalls()
        val answered = benCalls()
        val declined = benCalls()
        status(TestServer.ADA, answered, "accepted")
        monitorAfter {
            status(TestServer.BEN, unanswered, "ended")
            status(TestServer.BEN, answered, "ended")
            status(TestServer.ADA, declined, "declined")
        }
        waitFor("missed call") { notification(FiniteChatNotifications.missedCallId(unanswered)) }
        // Waits until the saved calls no longer show the answered call as accepted. That means the
        // monitor has finished its pass before the missing notifications are checked.
        waitFor("the calls saved") { app.container.snapshotStore.calls().takeIf { calls -> calls.none { it.id == answered && it.status == "accepted" } } }
        assertNull(notification(FiniteChatNotifications.missedCallId(answered)))
        assertNull(notification(FiniteChatNotifications.missedCallId(declined)))
    }

    @Test
    fun bootStartsTheMonitorOnlyWhenEnabledAndSignedIn() {
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        val started = shadowOf(app)
        // With no session, the boot receiver must start nothing.
        app.container.sessionStore.clear()
        BootReceiver().onReceive(app, boot)
        // nextStartedService takes the next started service off the shadow's queue, so each null
        // means nothing was started since the last check.
        assertNull(started.nextStartedService)

        TestServer.signIn()
        // Signed in but with the monitor turned off, boot must still start nothing.
        app.container.snapshotStore.setMonitorEnabled(false)
        BootReceiver().onReceive(app, boot)
        assertNull(started.nextStartedService)

        app.container.snapshotStore.setMonitorEnabled(true)
        BootReceiver().onReceive(app, boot)
        assertEquals(FiniteChatIntents.ACTION_START_MONITOR, started.nextStartedService.action)
    }
}
