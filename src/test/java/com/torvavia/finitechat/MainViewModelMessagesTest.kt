package com.torvavia.finitechat

import android.os.Looper
import com.torvavia.finitechat.TestServer.ADA
import com.torvavia.finitechat.TestServer.BEN
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Message jobs: read, send, act on messages, page back, poll, threads, saved, scheduled, AI, polls. */
class MainViewModelMessagesTest : ViewModelHarness() {

    /**
     * Returns the sent message once sending has finished and a message with exactly this body is
     * listed. message() uses single, so sending the same text twice in one conversation would fail
     * the lookup.
     */
    private fun send(text: String): MessageState {
        vm.sendMessage(text, emptyList())
        return awaitState("\"$text\" sent") { s -> !s.sendingMessage && s.messages.any { it.body == text } }.message(text)
    }

    @Test
    fun selectingAConversationLoadsItsMessagesDecrypted() {
        signIn()
        vm.selectConversation(10)
        val state = awaitState("the messages") { it.selectedConversationId == 10L && !it.messageLoading && it.messages.isNotEmpty() }
        assertTrue(state.messages.all { it.conversationId == 10L && !it.decryptionFailed })
        assertTrue(state.messages.any { it.body == "Welcome to the release crew! The checklist is pinned in the topic." })
    }

    @Test
    fun sendEncryptsTheMessageAndTypingReachesTheOthers() {
        signIn()
        val group = openNewGroup("Send")
        vm.notifyTyping()
        // Typing is read back from BEN's side of the server, so this passes only if the signal
        // actually left the app.
        awaitUntil("Ada typing for Ben") {
            asUser(BEN, "GET", "/api/typing?conversationId=${group.id}").getJSONArray("typing").length() == 1
        }

        val sent = send("Hello, crew")
        assertTrue(sent.encrypted && sent.encryptedPayload != null)
        val onServer = asUser(BEN, "GET", "/api/conversations/${group.id}/messages").getJSONArray("messages").getJSONObject(0)
        // The server's copy has an empty body and only an encrypted payload, which shows the plain
        // text never reached the server; the local encrypted flag alone would not show that.
        assertEquals("", onServer.optString("body"))
        assertNotNull(onServer.optJSONObject("encryptedPayload"))
        awaitUntil("typing to stop") {
            asUser(BEN, "GET", "/api/typing?conversationId=${group.id}").getJSONArray("typing").length() == 0
        }

        // A blank draft without attachments sends nothing.
        vm.sendMessage("  ", emptyList())
        idle()
        // The count is 1 because openNewGroup, unlike TestServer.newGroup, posts no opening
        // message. The blank draft must add nothing once the looper has run.
        assertEquals(1, vm.uiState.value.messages.size)
    }

    @Test
    fun editReactReplyDeleteAndForward() {
        signIn()
        val group = openNewGroup("Actions")
        server.say(BEN, group.id, "Ben's note")
        send("Mine")
        var state = awaitState("Ben's note") { s -> s.messages.any { it.body == "Ben's note" } }

        vm.editMessage(state.message("Mine"), "Mine, edited")
        state = awaitState("the edit") { s -> s.messages.any { it.body == "Mine, edited" } }
        assertTrue(state.message("Mine, edited").editedAt.isNotBlank())

        val note = state.message("Ben's note")
        vm.toggleReaction(note, "👍")
        state = awaitState("the reaction") { it.message("Ben's note").myReaction == "👍" }
        // Reacting to one's own message is refused with an error message instead of a reaction,
        // and dismissError then clears that message.
        vm.toggleReaction(state.message("Mine, edited"), "👍")
        assertEquals("You can't react to your own message.", vm.uiState.value.errorMessage)
        vm.dismissError()
        assertNull(vm.uiState.value.errorMessage)

        vm.setPendingReply(note)
        val reply = send("Agreed")
        assertEquals(note.id, reply.replyTo?.id)
        assertNull(vm.uiState.value.pendingReply)

        vm.deleteMessage(vm.uiState.value.message("Mine, edited"))
        // A deleted message stays in the list with the deleted flag and an empty body, and single
        // also requires exactly one such entry.
        state = awaitState("the deletion") { s -> s.messages.any { it.deleted } }
        assertEquals("", state.messages.single { it.deleted }.body)

        val target = openNewGroup("Forward target")
        vm.forwardMessage(note, target.id)
        awaitUntil("the forward") {
            asUser(ADA, "GET", "/api/conversations/${target.id}/messages").getJSONArray("messages").length() == 1
        }
        // Selecting the target again and waiting lets the forwarded copy reach the message list,
        // where it must carry the forwarded flag.
        vm.selectConversation(target.id)
        val forwarded = awaitState("the forwarded copy") { s -> s.messages.any { it.body == "Ben's note" } }.message("Ben's note")
        assertTrue(forwarded.forwarded)
    }

    @Test
    fun loadOlderMessagesPrependsTheEarlierPage() {
        signIn()
        val group = openNewGroup("History")
        for (i in 1..85) server.say(BEN, group.id, "Old $i")
        vm.selectConversation(group.id)
        // With 85 messages and a page of 80, the latest 80 are loaded, so the first one shown is
        // number 85 - 80 + 1 = 6.
        var state = awaitState("the latest page") { it.messages.size == 80 }
        assertTrue(state.hasMoreBefore)
        assertEquals("Old 6", state.messages.first().body)

        vm.loadOlderMessages()
        // The older page must add the remaining 5 in front, giving 1 to 85 in order with nothing
        // more before them.
        state = awaitState("the older page") { it.messages.size == 85 && !it.loadingOlderMessages }
        assertEquals((1..85).map { "Old $it" }, state.messages.map { it.body })
        assertFalse(state.hasMoreBefore)
    }

    @Test
    fun pollingBringsNewMessagesAndTypingNames() {
        signIn()
        val group = openNewGroup("Polling")
        server.say(BEN, group.id, "Ping")
        // Both the message and BEN's typing flag are set straight on the server, so only the app's
        // poll can bring them in.
        asUser(BEN, "POST", "/api/typing", JSONObject().put("conversationId", group.id).put("typing", true))

        // The refresh loop polls every 4 seconds in the foreground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val state = awaitState("the poll") { s -> s.messages.any { it.body == "Ping" } }
        assertEquals(listOf("Ben Okafor"), state.typingNames)
        // The group is open, so the polled message must not count as unread.
        assertEquals(0, state.conversation(group.id).unread)
    }

    @Test
    fun openAThreadReplyInItAndOpenItFromTheInbox() {
        signIn()
        val group = openNewGroup("Threads")
        val root = send("Thread root")
        // Ben answers before Ada opens the thread: opening it marks it read on the server, so his reply is unread only until then.
        asUser(BEN, "POST", "/api/messages", JSONObject().put("conversationId", group.id).put("threadRootId", root.id).put("body", "Ben in thread"))
        vm.openThreadsInbox()
        val inbox = awaitState("the inbox") { s -> !s.threadsInboxLoading && s.threadsInbox.any { it.threadRootId == root.id } }
        val item = inbox.threadsInbox.single { it.threadRootId == root.id }
        // The single unread is BEN's reply, posted before the inbox was opened.
        assertEquals(1, item.unread)

        vm.openThreadFromInbox(item)
        val opened = awaitState("the thread from the inbox") { s -> s.threadRootId == root.id && !s.threadLoading && s.threadMessages.any { it.body == "Ben in thread" } }
        // Opening a thread from the inbox closes the inbox panel and zeroes its unread count
        // locally. The server check below confirms the read also reached the server.
        assertFalse(opened.showThreadsInbox)
        assertEquals(0, opened.threadsInbox.single { it.threadRootId == root.id }.unread)
        awaitUntil("the thread marked read") {
            val threads = asUser(ADA, "GET", "/api/threads").getJSONArray("threads")
            (0 until threads.length()).map { threads.getJSONObject(it) }.single { it.getLong("threadRootId") == root.id }.getInt("unread") == 0
        }

        // No root is passed because the reply goes to the thread open in the state, which the
        // check below confirms through its threadRootId.
        vm.sendThreadReply("First reply")
        val thread = awaitState("the reply") { s -> !s.threadSending && s.threadMessages.any { it.body == "First reply" } }
        assertEquals(root.id, thread.threadMessages.single { it.body == "First reply" }.threadRootId)
    }

    @Test
    fun saveAndUnsaveThroughTheSavedPanel() {
        signIn()
        openNewGroup("Saved")
        val message = send("Keep this")
        // saveMessage toggles: this first call saves the message, and the call on the panel's copy
        // below unsaves it, which also clears the flag on the copy in the message list.
        vm.saveMessage(message)
        awaitState("saved") { it.message("Keep this").saved }

        vm.openSaved()
        val saved = awaitState("the saved panel") { s -> s.showSaved && !s.savedLoading && s.savedMessages.any { it.id == message.id } }
        assertEquals("Keep this", saved.savedMessages.first { it.id == message.id }.body)

        vm.saveMessage(saved.savedMessages.first { it.id == message.id })
        val unsaved = awaitState("unsaved") { s -> s.savedMessages.none { it.id == message.id } }
        assertFalse(unsaved.message("Keep this").saved)
        vm.closeSaved()
        assertFalse(vm.uiState.value.showSaved)
    }

    @Test
    fun scheduleThenCancel() {
        signIn()
        val group = openNewGroup("Scheduled")
        // The message is due 3,600,000 ms (one hour) ahead, so it is still pending while the test
        // runs. It goes to the open group, which is how the server entry is matched.
        vm.scheduleMessage("Later, crew", System.currentTimeMillis() + 3_600_000)
        awaitUntil("the scheduled message on the server") {
            asUser(ADA, "GET", "/api/scheduled").getJSONArray("scheduled").let { a ->
                (0 until a.length()).any { a.getJSONObject(it).getLong("conversationId") == group.id }
            }
        }
        vm.openScheduled()
        val item = awaitState("the scheduled panel") { s -> !s.scheduledLoading && s.scheduledItems.any { it.conversationId == group.id } }
            .scheduledItems.single { it.conversationId == group.id }
        assertEquals("Later, crew", item.body)

        vm.cancelScheduled(item.id)
        awaitState("the cancel") { s -> s.scheduledItems.none { it.id == item.id } }
        vm.closeScheduled()
        assertFalse(vm.uiState.value.showScheduled)
    }

    @Test
    fun askAiAnswersFromTheWorkspace() {
        signIn()
        vm.openAi()
        vm.askAi("Who is the hardware engineer?")
        val state = awaitState("the answer") { !it.aiLoading && it.aiAnswer != null }
        assertTrue(state.showAi)
        // The answer text doubles as the assertion message, so a failure prints what came back.
        assertTrue(state.aiAnswer!!.answer, state.aiAnswer!!.answer.contains("Ben Okafor"))
        assertTrue(state.aiAnswer!!.items.any { it.startsWith("Ben Okafor") })
    }

    @Test
    fun createPollSendsTheTaggedPollAndNeedsTwoOptions() {
        signIn()
        openNewGroup("Poll")
        // After trimming, only one option is left, so nothing may be sent; idle lets any job this
        // call started run before the next poll.
        vm.createPoll("Too few?", listOf("Only one", " "))
        idle()
        vm.createPoll("Lunch?", listOf(" Pizza ", "", "Tacos"))
        val poll = awaitState("the poll") { s -> s.messages.isNotEmpty() && !s.sendingMessage }.messages.single()
        assertTrue(poll.body.startsWith("\u2063POLL\u2063"))
        // The body is a marker prefix followed by JSON with the question under q and the options
        // under opts. The options " Pizza ", "" and "Tacos" must become ["Pizza","Tacos"], trimmed
        // and with the blank one dropped.
        val json = JSONObject(poll.body.removePrefix("\u2063POLL\u2063"))
        assertEquals("Lunch?", json.getString("q"))
        assertEquals("[\"Pizza\",\"Tacos\"]", json.getJSONArray("opts").toString())
    }
}
