/*
 * Drives the launched MainActivity through the Compose test rule under Robolectric, against a
 * TestServer started once for the class. Each test signs in through the on-screen form and then
 * uses small helpers that poll the semantics tree until a text or condition appears. Some tests
 * also read the server's JSON back to check what the screen did. The voice call test builds a
 * CallActivity from the intent the main activity started and keeps its controller in call, so
 * tearDown can end the call and destroy that activity. AppLockManager.instance is cleared before
 * the class and after each test, so each activity starts without a lock manager left from an
 * earlier one.
 */
package com.torvavia.finitechat

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.AnnotatedString
import com.torvavia.finitechat.TestServer.ADA
import com.torvavia.finitechat.TestServer.ADA_PASSWORD
import com.torvavia.finitechat.TestServer.BEN
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

/**
 * The main screen's jobs and the call it opens, through MainActivity launched
 * as the launcher does (ACTION_MAIN, CATEGORY_LAUNCHER) against the in-process chat stand-in.
 * Server state is shared by the JVM, so each chat test makes its own group.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        /**
         * Runs before the rule creates any activity, so the first test also starts with the server
         * up and no lock manager set; tearDown covers only the tests that follow.
         */
        @BeforeClass @JvmStatic fun server() {
            TestServer.start()
            AppLockManager.instance = null
        }
    }

    /**
     * Launches MainActivity before each test; compose.activity is that instance for the whole
     * test.
     */
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Set only by the voice call test; in every other test it stays null, so tearDown skips the
     * call cleanup.
     */
    private var call: ActivityController<CallActivity>? = null

    @After fun tearDown() {
        // runBlocking waits for endCall to return before the CallActivity is paused, stopped and
        // destroyed.
        call?.let { runBlocking { TestServer.app.container.callManager.endCall() }; it.pause().stop().destroy() }
        // The lock manager is process-wide; the next test builds its own over its own app.
        AppLockManager.instance = null
    }

    /**
     * waitFor and scrollListTo go through here; what labels the condition if it never comes true.
     */
    private fun waitUntil(what: String, done: () -> Boolean) = compose.awaitUntil(what, done)

    /**
     * Unlike assertExists, fetchSemanticsNodes does not fail when nothing matches, so this can be
     * polled and negated.
     */
    private fun shows(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = waitUntil(text) { shows(hasText(text)) }

    /** Answers the start-up update offer, then signs Ada in through the screen and waits for the list. */
    private fun signIn() {
        // Each sign-in must get past the start-up update offer first; if it never appears, this
        // wait fails.
        waitFor("Update available")
        compose.onNodeWithText("Later").performClick()
        compose.onNodeWithText("Email or phone").performTextInput(ADA)
        compose.onNodeWithText("Password").performTextInput(ADA_PASSWORD)
        compose.onNodeWithText("Sign in").performClick()
        // The "Chats" heading marks the conversation list.
        waitFor("Chats")
    }

    /** A new group of Ada's with Ben, where Ben has said [benSays]; made before sign-in so the workspace has it. */
    private fun newGroup(title: String, benSays: String) = TestServer.newGroup(title, benSays)

    /** Scrolls the chat list to [title] once the workspace's conversations have arrived. */
    private fun scrollListTo(title: String) = waitUntil("$title in the list") {
        // performScrollToNode throws while the title is not yet in the list; runCatching turns
        // that into false, so the wait retries until the conversations arrive.
        runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(title)) }.isSuccess
    }

    private fun openChat(title: String, firstMessage: String) {
        scrollListTo(title)
        compose.onNodeWithText(title).performClick()
        // The first message showing confirms that the chat's history has loaded.
        waitFor(firstMessage)
    }

    private fun send(text: String) {
        compose.onNodeWithText("Message").performTextInput(text)
        compose.onNodeWithContentDescription("Send").performClick()
        // Waits until the sent text is on screen before the caller goes on.
        waitFor(text)
    }

    @Test
    fun signInThroughTheScreenShowsTheConversations() {
        signIn()
        // "Release crew" is not made by newGroup, so it must already be one of the server's
        // conversations for ADA.
        scrollListTo("Release crew")
        compose.onNodeWithText("Release crew").assertIsDisplayed()
    }

    @Test
    fun typeAndSendAMessage() {
        // Made before signIn so the first workspace load already includes the group.
        newGroup("Screen send", "Ready when you are")
        signIn()
        openChat("Screen send", "Ready when you are")
        send("Sent from the composer")
        compose.onNodeWithText("Sent from the composer").assertIsDisplayed()
        // The field is empty again.
        compose.onNode(hasText("Message") and SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString(""))).assertExists()
    }

    @Test
    fun editAndDeleteFromTheMessageMenu() {
        newGroup("Screen edit", "Typo patrol")
        signIn()
        openChat("Screen edit", "Typo patrol")
        send("Teh plan")
        // Tapping a bubble opens its menu; Edit, Reply and Delete are chosen from there.
        compose.onNodeWithText("Teh plan").performClick()
        compose.onNodeWithText("Edit").performClick()
        compose.onNodeWithText("Message text").performTextReplacement("The plan")
        compose.onNodeWithText("Save").performClick()
        waitFor("The plan")
        // Both texts must match the same node, so the edited marker sits within the bubble that
        // holds the new text.
        compose.onNode(hasText("The plan") and hasText("edited · ")).assertIsDisplayed()

        compose.onNodeWithText("The plan").performClick()
        compose.onNodeWithText("Delete").performClick()
        // After deletion a placeholder takes the bubble's place and the old text is gone.
        waitFor("Message deleted")
        assertFalse(shows(hasText("The plan")))
    }

    @Test
    fun replyToAMessage() {
        // Keeps the group's id to read its messages from the server below.
        val id = newGroup("Screen reply", "Who takes the demo?")
        signIn()
        openChat("Screen reply", "Who takes the demo?")
        compose.onNodeWithText("Who takes the demo?").performClick()
        compose.onNodeWithText("Reply").performClick()
        compose.onNodeWithText("Replying to Ben Okafor").assertIsDisplayed()

        send("I will")
        // The reply bar must close once the reply is sent.
        waitUntil("the reply bar to go") { !shows(hasText("Replying to Ben Okafor")) }
        // The sent bubble quotes Ben's message, and the server links the two.
        compose.onNode(hasText("I will") and hasText("Who takes the demo?")).assertIsDisplayed()
        val messages = TestServer.server.`as`(BEN, "GET", "/api/conversations/$id/messages", null).getJSONArray("messages")
        // Sorting by id puts the earlier message first; destructuring takes the first two elements
        // and throws if there are fewer.
        val (question, reply) = (0 until messages.length()).map { messages.getJSONObject(it) }.sortedBy { it.getLong("id") }
        // The reply's replyTo object carries the id of the question.
        assertEquals(question.getLong("id"), reply.getJSONObject("replyTo").getLong("id"))
    }

    @Test
    fun notificationPromptStaysClosedWhileTheSystemRequestIsOpen() {
        newGroup("Screen prompt", "Prompt me")
        signIn()
        // getLatestDialog is null until a dialog has been shown, so this waits for the prompt
        // itself.
        waitUntil("the notification prompt") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button hands over to the platform permission request, which the next wait
        // detects.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the system request") { shadowOf(compose.activity).lastRequestedPermission != null }
        // The state changes while the system request is open.
        openChat("Screen prompt", "Prompt me")
        // assertSame shows that no new dialog was created by the state change, and assertFalse
        // shows the old one was not shown again.
        assertSame(prompt, ShadowDialog.getLatestDialog())
        assertFalse(prompt.isShowing)
    }

    @Test
    fun backAtTheRootAsksBeforeLeaving() {
        signIn()
        // Back goes through the activity's dispatcher on the UI thread, as a system back press
        // would.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Leave FiniteChat?").assertIsDisplayed()
        compose.onNodeWithText("Stay").performClick()
        compose.waitForIdle()
        assertFalse(shows(hasText("Leave FiniteChat?")))
        // Choosing Stay closes the dialog without finishing the activity.
        assertFalse(compose.activity.isFinishing)
        compose.onNodeWithText("Chats").assertIsDisplayed()
    }

    @Test
    fun archiveUndoSnackbarLeavesByItselfAndNewChatOpensItsDialog() {
        val id = newGroup("Screen archive", "Archive me")
        signIn()
        scrollListTo("Screen archive")
        // A long press opens the conversation's menu, where Archive is found.
        compose.onNodeWithText("Screen archive").performTouchInput { longClick() }
        compose.onNodeWithText("Archive").performClick()
        waitFor("Conversation archived")
        // Advances the Compose clock by ten seconds, so the snackbar's own timeout runs without
        // waiting in real time.
        compose.mainClock.advanceTimeBy(10_000)
        waitUntil("the snackbar to leave") { !shows(hasText("Conversation archived")) }

        compose.onNodeWithContentDescription("New chat").performClick()
        waitFor("Start a conversation")
        val conversations = TestServer.server.`as`(ADA, "GET", "/api/conversations", null).getJSONArray("conversations")
        // single fails if the group is missing from ADA's conversations or appears twice.
        val archived = (0 until conversations.length()).map { conversations.getJSONObject(it) }.single { it.getLong("id") == id }
        // No undo was pressed, so the archive must have reached the server.
        assertTrue(archived.getBoolean("archivedForMe"))
    }

    @Test
    fun appLockGateShowsAfterLockNowAndLiftsOnSuccess() {
        signIn()
        // The instance was null at the start of the test, so a non-null value here means the
        // activity created it while starting.
        val manager = AppLockManager.instance!!
        // Lock is enabled first and then applied at once, both on the UI thread.
        compose.runOnUiThread { manager.setLockEnabled(true); manager.lockNow() }
        waitFor("FiniteChat is locked")
        assertFalse(shows(hasText("Chats")))
        // Unlock opens the platform's prompt, answered here with success.
        compose.onNodeWithText("Unlock").performClick()
        // Lets the Unlock tap open the biometric prompt before the shadow completes that session.
        compose.waitForIdle()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor("Chats")
        assertFalse(shows(hasText("FiniteChat is locked")))
    }

    @Test
    fun voiceCallFromTheChatHeaderOpensTheCallScreen() {
        newGroup("Screen call", "Call me")
        signIn()
        openChat("Screen call", "Call me")
        compose.onNodeWithContentDescription("Voice call").performClick()
        compose.waitForIdle()

        // The permission prompt: allowed, as the user would.
        val activity = compose.activity
        // Tapping Voice call must have asked for permissions; the !! fails the test if it did not.
        val prompt = shadowOf(activity).lastRequestedPermission!!
        // Grants the permissions on the application shadow as well, so later permission checks
        // pass, and then delivers a result with every permission granted.
        shadowOf(TestServer.app).grantPermissions(*prompt.requestedPermissions)
        activity.onRequestPermissionsResult(
            prompt.requestCode, prompt.requestedPermissions, IntArray(prompt.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED },
        )
        var started: Intent? = null
        waitUntil("an activity to start") {
            // nextStartedActivity removes intents one at a time and the sequence ends at null;
            // permission request intents are skipped until another activity start is found.
            started = generateSequence { shadowOf(TestServer.app).nextStartedActivity }
                .firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
            started != null
        }
        assertEquals(CallActivity::class.java.name, started!!.component?.className)

        // setup takes the CallActivity through its full start-up with the intent the main activity
        // sent; storing the controller lets tearDown destroy it.
        call = Robolectric.buildActivity(CallActivity::class.java, started).setup()
        compose.waitForIdle()
        // A call in this test environment reports this error; the view-model call test expects the
        // same text.
        val error = "Live media is not available for this call."
        // The conversation title and the error must be siblings on the call screen.
        compose.onNode(hasText("Screen call") and hasAnySibling(hasText(error))).assertIsDisplayed()
        compose.onNodeWithText(error).assertIsDisplayed()
    }
}
