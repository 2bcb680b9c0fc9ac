/*
 * Drives MainActivity's Compose screens as a user would, and checks results both on screen and on
 * the stub server. Server reads go through `as` requests sent as Ada. launch grants notifications
 * and starts the activity with an explicit component. signIn then dismisses the update offer,
 * types Ada's credentials and waits for the chat list. await returns the last matching node,
 * because a panel is drawn over the screen under it. tearDown closes the scenario after every
 * test.
 */
package com.torvavia.finitechat

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.torvavia.finitechat.TestServer.ADA
import com.torvavia.finitechat.TestServer.ADA_ID
import com.torvavia.finitechat.TestServer.BEN
import com.torvavia.finitechat.TestServer.BEN_ID

/**
 * The main screen's panels through MainActivity as the launcher starts it, signed in through the screen,
 * against the stand-in server. Each test makes its own group, as seed state is shared in the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityPanelsTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = TestServer.start()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private val server get() = TestServer.server
    private val app get() = TestServer.app
    private var scenario: ActivityScenario<MainActivity>? = null

    @After fun tearDown() {
        scenario?.close()
    }

    /**
     * Matches how the launcher starts the app.
     */
    private fun launcherIntent() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    private fun launch(intent: Intent = launcherIntent()) {
        // Granted up front, so the app's own permission prompt stays away.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Setting the component sends any given intent, such as a share, to MainActivity itself.
        scenario = ActivityScenario.launch(intent.setComponent(ComponentName(app, MainActivity::class.java)))
    }

    private fun awaitUntil(what: String, condition: () -> Boolean) = compose.awaitUntil(what, condition)

    /** The last node [matcher] finds, once one shows: panels are drawn after the screen under them. */
    private fun await(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // Waits until at least one node matches.
        awaitUntil(matcher.description) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        val all = compose.onAllNodes(matcher)
        // Takes index size-1. If both the list and a panel show "Save", the panel's node, drawn
        // last, is the one returned.
        return all[all.fetchSemanticsNodes().size - 1]
    }

    private fun await(text: String) = await(hasText(text) or hasContentDescription(text))

    private fun tap(text: String) = await(text).performClick()

    /**
     * Unlike await, this looks only at text, not at content descriptions.
     */
    private fun awaitGone(text: String) = awaitUntil("$text gone") { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * Finds the text field labelled with label, since the field is both editable and shows that
     * text.
     */
    private fun type(label: String, text: String) = await(hasSetTextAction() and hasText(label)).performTextInput(text)

    private fun overflow(entry: String) {
        tap("More")
        tap(entry)
    }

    /** Launches, puts the offered update off, signs Ada in through the screen and waits for the chats. */
    private fun signIn(intent: Intent = launcherIntent()) {
        launch(intent)
        // Later dismisses the update dialog that appears at launch, which would otherwise cover
        // the sign-in form.
        tap("Later")
        type("Email or phone", ADA)
        type("Password", TestServer.ADA_PASSWORD)
        tap("Sign in")
        await("Chats")
    }

    /** A new group of Ada's and Ben's, with a first message of Ben's so that it heads the list. */
    private fun newGroup(title: String, firstMessage: String = "Hello from Ben") = TestServer.newGroup(title, firstMessage)

    /** Signs in and opens the group [title] from the chat list, waiting for [message] in it. */
    private fun signInAndOpen(title: String, message: String) {
        signIn()
        tap(title)
        await(message)
    }

    /** Ada's GET of [path], the array [key] of it as a list. */
    private fun list(path: String, key: String): List<JSONObject> =
        server.`as`(ADA, "GET", path, null).getJSONArray(key).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    /**
     * single throws if the conversation is missing or listed twice.
     */
    private fun memberIds(conversationId: Long): List<Long> =
        list("/api/conversations", "conversations").single { it.getLong("id") == conversationId }
            .getJSONArray("participants").let { a -> (0 until a.length()).map { a.getJSONObject(it).getLong("id") } }

    @Test fun threadOpensFromAMessageAndTakesAReply() {
        val group = newGroup("Thread crew", "Who has the lab keys?")
        signInAndOpen("Thread crew", "Who has the lab keys?")
        // Tapping the message opens its actions, and Thread is one of them.
        tap("Who has the lab keys?")
        tap("Thread")
        type("Reply", "Chloe has them")
        tap("Send reply")
        await("Chloe has them")
        // The group's first message, Ben's, is the thread root.
        val root = list("/api/conversations/$group/messages", "messages").first().getLong("id")
        // The thread lists Ben's root and then Ada's reply, in that order.
        assertEquals(listOf(BEN_ID, ADA_ID), list("/api/threads/$root", "messages").map { it.getLong("senderId") })
    }

    @Test fun threadsInboxShowsTheUnreadThread() {
        val group = newGroup("Inbox crew")
        // Plain bodies: the inbox gets no key to a root's encrypted text, and this one is to be found by its text.
        val root = server.`as`(ADA, "POST", "/api/messages", JSONObject().put("conversationId", group).put("body", "Demo on Tuesday?"))
            .getJSONObject("message").getLong("id")
        server.`as`(BEN, "POST", "/api/messages", JSONObject().put("conversationId", group).put("threadRootId", root).put("body", "Tuesday works"))
        signIn()
        overflow("Threads")
        // One row must hold the root's text, an unread count of 1 and the reply count all at once.
        await(hasText("Demo on Tuesday?") and hasText("1") and hasText("1 reply", substring = true)).performClick()
        await("Tuesday works")
    }

    @Test fun savedMessageIsFoundInSaved() {
        val group = newGroup("Saving crew", "Badge code is 4512")
        signInAndOpen("Saving crew", "Badge code is 4512")
        tap("Badge code is 4512")
        tap("Save")
        // The save is confirmed on the server before the test leaves the chat.
        awaitUntil("the saved message") { list("/api/saved", "messages").any { it.getLong("conversationId") == group } }
        tap("Back")
        overflow("Saved")
        await(hasText("Ben Okafor · Saving crew"))
        await("Badge code is 4512")
        // Leaving the chat fetched nothing for "no conversation", so no error came of it.
        assertEquals(0, compose.onAllNodes(hasText("Conversation not found.")).fetchSemanticsNodes().size)
    }

    @Test fun scheduledMessageIsCancelled() {
        val group = newGroup("Schedule crew")
        signInAndOpen("Schedule crew", "Hello from Ben")
        type("Message", "Ping the lab at noon")
        overflow("Schedule message")
        tap("Schedule")
        // Counts only this group's scheduled messages, since other tests may leave their own.
        val scheduled = { list("/api/scheduled", "scheduled").count { it.getLong("conversationId") == group } }
        awaitUntil("the scheduled message") { scheduled() == 1 }
        tap("Back")
        overflow("Scheduled")
        await("Ping the lab at noon")
        // The cancel button level with this group's title: other tests may leave rows of their own.
        val title = await(hasText("Schedule crew")).fetchSemanticsNode().boundsInRoot.center.y
        // Keeps only the cancel button whose vertical bounds contain that centre.
        compose.onNode(hasContentDescription("Cancel scheduled message") and SemanticsMatcher("level with the title") {
            title in it.boundsInRoot.top..it.boundsInRoot.bottom
        }).performClick()
        awaitUntil("the cancel") { scheduled() == 0 }
        awaitUntil("the row to go") { compose.onAllNodes(hasText("Ping the lab at noon")).fetchSemanticsNodes().isEmpty() }
    }

    @Test fun pollShowsItsQuestionAndOptions() {
        newGroup("Poll crew")
        signInAndOpen("Poll crew", "Hello from Ben")
        overflow("Poll")
        type("Question", "Ship on Friday?")
        type("Option 1", "Yes")
        type("Option 2", "No")
        tap("Create")
        // The dialog must close before the message is looked for.
        awaitGone("Create a poll")
        await("Ship on Friday?")
        await("Yes")
        await("No")
        // The poll shows by its question and options alone, and no text anywhere contains POLL.
        assertEquals(0, compose.onAllNodes(hasText("POLL", substring = true)).fetchSemanticsNodes().size)
    }

    @Test fun aiPanelAnswers() {
        signIn()
        overflow("AI")
        type("Question", "Who is in the lab?")
        tap("Ask")
        // The answer must mention Ben Okafor.
        await(hasText("Found", substring = true) and hasText("Ben Okafor", substring = true))
    }

    @Test fun groupInfoAddsThenRemovesAParticipant() {
        val group = newGroup("Members crew")
        signInAndOpen("Members crew", "Hello from Ben")
        overflow("Info")
        await("Group info")
        // The entry may lie below the fold of the group info list.
        scrollToAndTap("Add Chloe Martin")
        awaitUntil("Chloe in the group") { TestServer.CHLOE_ID in memberIds(group) }
        scrollToAndTap("Remove Chloe Martin")
        awaitUntil("Chloe out of the group") { TestServer.CHLOE_ID !in memberIds(group) }
        // Once Chloe is removed, the add button comes back.
        await(hasContentDescription("Add Chloe Martin"))
    }

    /** Scrolls whichever list holds [description] to it, then taps it. */
    private fun scrollToAndTap(description: String) {
        val target = hasContentDescription(description)
        awaitUntil(description) {
            val lists = compose.onAllNodes(hasScrollToNodeAction())
            (0 until lists.fetchSemanticsNodes().size).any { runCatching { lists[it].performScrollToNode(target) }.isSuccess }
        }
        await(target).performClick()
    }

    @Test fun senderProfileOpensFromAMessage() {
        newGroup("Profile crew", "Check my profile")
        signInAndOpen("Profile crew", "Check my profile")
        tap("Check my profile")
        tap("Sender profile")
        await("Profile")
        await("Hardware engineer")
        // Requiring a Role picks the Message button rather than any text reading Message.
        await(hasText("Message") and SemanticsMatcher.keyIsDefined(SemanticsProperties.Role))
    }

    @Test fun themeChoiceIsKeptAfterRecreate() {
        signIn()
        overflow("Settings")
        tap("Dark")
        // The choice is written to the store as soon as it is tapped.
        assertEquals(ThemeMode.DARK, ThemeStore(app).mode)
        scenario!!.recreate()
        // The new activity reads the choice back from the store.
        await(hasText("Dark") and isSelected())
    }

    @Test fun monitorTurnsOff() {
        signIn()
        overflow("Settings")
        val store = app.container.snapshotStore
        // The monitor is on before the switch is tapped.
        assertEquals(true, store.isMonitorEnabled())
        // Scrolls the switch into view before clicking it.
        await("Background monitor").performScrollTo().performClick()
        awaitUntil("the monitor off") { !store.isMonitorEnabled() }
    }

    @Test fun checkForUpdatesShowsTheDialog() {
        signIn()
        // Waits for the launch dialog to close before the test asks for updates itself.
        awaitGone("Update available")
        overflow("Check for updates")
        await("Update available")
        // A substring match, as the line shows more than the version.
        await(hasText("Version 1.2.9", substring = true))
    }

    @Test fun sharedTextIsSentToTheChosenConversation() {
        val group = newGroup("Share crew")
        // Started with the share, as from another app's share sheet; the dialog waits for the sign-in.
        signIn(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Shared from the browser"))
        await("Share to")
        // The Selected key picks the share dialog's selectable row over the chat list's entry of
        // the same title.
        await(hasText("Share crew") and SemanticsMatcher.keyIsDefined(SemanticsProperties.Selected)).performClick()
        tap("Send")
        // Decrypts each of Ada's messages in the group with the app's own crypto.
        val sent = {
            list("/api/conversations/$group/messages", "messages").filter { it.getLong("senderId") == ADA_ID }.map { m ->
                val p = m.getJSONObject("encryptedPayload")
                val payload = EncryptedPayload(p.getString("ciphertext"), p.getString("nonce"), p.getString("algorithm"), p.getString("keyId"))
                runBlocking { app.container.crypto.decrypt(payload, group) }
            }
        }
        // Exactly one message of Ada's must arrive, and it must be the shared text.
        awaitUntil("the shared text on the server") { sent() == listOf("Shared from the browser") }
        awaitGone("Share to")
        await("Shared from the browser")
        // A recreated activity (a rotation) gets the same launch intent: the share isn't offered again.
        scenario!!.recreate()
        await("Shared from the browser")
        assertEquals(0, compose.onAllNodes(hasText("Share to")).fetchSemanticsNodes().size)
    }

    @Test fun lastRunCrashReportShowsOnce() {
        // Writes a report in place of the one a crash would leave, before the app starts.
        File(app.filesDir, "last_crash.txt").writeText("java.lang.IllegalStateException: boom\n\tat Example.run")
        launch()
        await("The app closed unexpectedly")
        await(hasText("java.lang.IllegalStateException: boom", substring = true))
        tap("Close")
        awaitGone("The app closed unexpectedly")
        // Closing the dialog deletes the report.
        assertFalse(File(app.filesDir, "last_crash.txt").exists())
        scenario!!.close()
        launch()
        // On the next launch the sign-in and the update offer show, and the crash dialog doesn't.
        await("Sign in")
        await("Update available")
        assertEquals(0, compose.onAllNodes(hasText("The app closed unexpectedly")).fetchSemanticsNodes().size)
    }
}
