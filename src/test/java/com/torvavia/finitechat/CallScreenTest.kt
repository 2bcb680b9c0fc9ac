/*
 * Drives CallActivity's Compose screen over a call placed through the shared container.
 * placeCallAndOpenScreen signs in, places an audio call to conversation 11, and launches the
 * activity with a CallLaunch built from the session. Actions go through the compose rule, and
 * results are read back from the call manager, the AudioManager or the server. Some of the work
 * runs off the main thread, so idleUntil polls the main looper and a condition instead of relying
 * on waitForIdle. tearDown ends any call and closes the scenario, so each test starts without a
 * session.
 */
package com.torvavia.finitechat

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.util.ReflectionHelpers

// A phone-sized screen: Robolectric's default (320x470 dp) leaves the stage too short for the waiting tile's text.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class CallScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = TestServer.start()
    }

    /**
     * This is an empty rule because ActivityScenario launches the activity, not the rule.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val container get() = TestServer.app.container
    private var scenario: ActivityScenario<CallActivity>? = null

    @After fun tearDown() {
        // The call is ended before the scenario closes, so neither the manager nor the server
        // carries a live call into the next test.
        runBlocking { container.callManager.endCall() }
        scenario?.close()
    }

    /** Signs in, places an audio call to the direct conversation and opens the call screen on it. */
    private fun placeCallAndOpenScreen(): CallSessionState {
        TestServer.signIn()
        runBlocking { container.callManager.placeCall(container.apiClient.startCall(11, "audio")) }
        val session = container.callManager.state.value!!
        // The intent carries only the call's id, conversation id and kind.
        val launch = CallLaunch(session.call.id, session.call.conversationId, session.call.kind)
        scenario = ActivityScenario.launch(CallActivity.createIntent(TestServer.app, launch))
        // Waits until the first frame is composed before any assertion looks at it.
        compose.waitForIdle()
        return session
    }

    /** Idles the main looper until [done] holds; the work behind it runs partly off the main thread. */
    private fun idleUntil(done: () -> Boolean) {
        // Each try idles the looper and then sleeps 10 ms, so 500 tries allow about five seconds
        // of sleep.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        // The last check turns a timeout into a failure with a message.
        assertTrue("condition not met in time", done())
    }

    /** The round button above a control's label (the label itself is not clickable). */
    private fun control(label: String) = compose.onNode(hasClickAction() and hasParent(hasAnySibling(hasText(label))))

    private fun finishing(): Boolean {
        // A destroyed activity can't be reached through onActivity, so that case is answered
        // first.
        if (scenario!!.state == Lifecycle.State.DESTROYED) return true
        var finishing = false
        // onActivity runs the block before it returns, so finishing is set by the time it is read.
        scenario!!.onActivity { finishing = it.isFinishing }
        return finishing
    }

    // The builder gives every device the same id; the route list tells devices apart by id.
    private fun device(type: Int, id: Int): AudioDeviceInfo = AudioDeviceInfoBuilder.newBuilder().setType(type).build().also {
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(ReflectionHelpers.getField<Any>(it, "mPort"), "mHandle"), "mId", id)
    }

    @Test
    fun showsTheTitleAndTheMediaError() {
        val session = placeCallAndOpenScreen()
        compose.onNodeWithText(session.call.conversationTitle).assertIsDisplayed()
        compose.onNodeWithText("Live media is not available for this call.").assertIsDisplayed()
        // The count badge, and the waiting tile with the invited count.
        compose.onNodeWithText("0 connected").assertIsDisplayed()
        compose.onNodeWithText("0 connected · ${session.call.participantCount} invited").assertIsDisplayed()
        compose.onNodeWithText("Waiting for others").assertIsDisplayed()
        // An audio call offers no camera controls.
        compose.onAllNodesWithText("Flip").assertCountEquals(0)
    }

    @Test
    fun muteFlipsToUnmute() {
        val session = placeCallAndOpenScreen()
        assertTrue(session.micEnabled)
        control("Mute").performClick()
        // The toggle completes partly off the main thread, so the test polls the manager's state.
        idleUntil { container.callManager.state.value?.micEnabled == false }
        compose.onNodeWithText("Unmute").assertIsDisplayed()
        // No node still shows Mute, so the label was swapped rather than added.
        compose.onAllNodesWithText("Mute").assertCountEquals(0)
    }

    @Test
    fun endCallEndsItOnTheServerAndFinishesTheActivity() {
        val callId = placeCallAndOpenScreen().call.id
        compose.onNodeWithContentDescription("End call").performClick()
        // Both must hold: the session is cleared and the activity is finishing or destroyed.
        idleUntil { container.callManager.state.value == null && finishing() }
        // Reads Ada's poll from after=0 to see the server's own status for the call.
        val calls = TestServer.server.`as`(TestServer.ADA, "GET", "/api/calls/poll?after=0", null).getJSONArray("calls")
        val status = (0 until calls.length()).map { calls.getJSONObject(it) }.first { it.getString("id") == callId }.getString("status")
        assertEquals("ended", status)
        assertNull(container.callManager.state.value)
    }

    @Test
    fun routeMenuListsTheOfferedRoutesAndSelectsOne() {
        val audio = TestServer.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The devices are offered before the call is placed, so they become the session's routes.
        shadowOf(audio).setAvailableCommunicationDevices(
            listOf(device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, 1), device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 2)),
        )
        val session = placeCallAndOpenScreen()
        assertEquals(listOf("Earpiece", "Speaker"), session.availableRoutes.map { it.label })
        // An audio call starts on the earpiece; the chip shows it and the menu is closed.
        compose.onNodeWithText("Earpiece").assertIsDisplayed().performClick()
        compose.waitForIdle()
        // Two Earpiece nodes means the menu is open: one is the chip and one is the menu entry.
        compose.onAllNodesWithText("Earpiece").assertCountEquals(2)
        compose.onNodeWithText("Speaker").assertIsDisplayed().performClick()
        compose.waitForIdle()
        // The selected id is 2, which device() gave the speaker.
        assertEquals(2, container.callManager.state.value!!.selectedRouteId)
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, audio.communicationDevice?.type)
        // The menu closed, and the chip now names the speaker.
        compose.onAllNodesWithText("Earpiece").assertCountEquals(0)
        compose.onNodeWithText("Speaker").assertIsDisplayed()
    }

    @Test
    fun backDoesNotLeaveTheCall() {
        placeCallAndOpenScreen()
        // Sends back through the dispatcher, as the system back button would.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        // The activity stays open and the session stays active.
        assertFalse(finishing())
        assertTrue(container.callManager.hasActiveSession)
    }
}
