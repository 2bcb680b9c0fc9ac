/*
 * Drives the container's call manager against the stub server, with the server's `as` helper
 * playing Ben on the other side. Each call is started through the API client and then handed to
 * placeCall or acceptAndJoin. The tests read the manager's state flow and check what Ben's poll
 * shows through benSees. State follows the server only when syncCallStatus is given a freshly
 * fetched active-call list. Every test signs in first, because the server and the container are
 * shared across the JVM.
 */
package com.torvavia.finitechat

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class CallManagerTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = TestServer.start()
    }

    private val container get() = TestServer.app.container

    /**
     * Polls with after=0 so every call is listed. first throws NoSuchElementException if the call
     * is missing.
     */
    private fun benSees(callId: String): String {
        val calls = TestServer.server.`as`(TestServer.BEN, "GET", "/api/calls/poll?after=0", null).getJSONArray("calls")
        return (0 until calls.length()).map { calls.getJSONObject(it) }.first { it.getString("id") == callId }.getString("status")
    }

    @Test
    fun placedCallFollowsTheServerUntilTheOtherSideEnds() = runBlocking {
        TestServer.signIn()
        val calls = container.callManager
        calls.placeCall(container.apiClient.startCall(11, "audio"))
        val callId = calls.state.value!!.call.id
        // The session still starts under Robolectric, but it carries this media error.
        assertEquals("Live media is not available for this call.", calls.state.value!!.errorMessage)

        // The server keeps the call ringing until Ben answers.
        assertEquals("ringing", benSees(callId))
        TestServer.server.`as`(TestServer.BEN, "POST", "/api/calls/$callId/status", org.json.JSONObject().put("status", "accepted"))
        // The manager doesn't see Ben's answer until it is given the new active-call list.
        calls.syncCallStatus(container.apiClient.fetchActiveCalls())
        assertEquals("accepted", calls.state.value!!.call.status)

        val micBefore = calls.state.value!!.micEnabled
        calls.toggleMic()
        assertEquals(!micBefore, calls.state.value!!.micEnabled)

        TestServer.server.`as`(TestServer.BEN, "POST", "/api/calls/$callId/status", org.json.JSONObject().put("status", "ended"))
        calls.syncCallStatus(container.apiClient.fetchActiveCalls())
        // The session is checked as cleared only after the main looper runs its queued work.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(calls.state.value)
        assertFalse(calls.hasActiveSession)
    }

    @Test
    fun incomingCallIsAcceptedOnTheServer() = runBlocking {
        TestServer.signIn()
        // Ben rings conversation 11 with a video call, so it arrives as an incoming call.
        val ring = TestServer.server.`as`(TestServer.BEN, "POST", "/api/calls",
            org.json.JSONObject().put("conversationId", 11).put("kind", "video").put("mode", "call")).getJSONObject("call")
        val incoming = container.apiClient.fetchActiveCalls().first { it.id == ring.getString("id") }
        assertEquals("ringing", incoming.status)
        container.callManager.acceptAndJoin(incoming)
        assertEquals("accepted", benSees(incoming.id))
        // The video kind means the camera starts on once the call is accepted.
        assertTrue(container.callManager.state.value!!.cameraEnabled)
        // Ending on this side must reach the server, which benSees checks next.
        container.callManager.endCall()
        assertEquals("ended", benSees(incoming.id))
    }

    // The builder gives every device the same id; the route list tells devices apart by id.
    private fun device(type: Int, id: Int): AudioDeviceInfo = AudioDeviceInfoBuilder.newBuilder().setType(type).build().also {
        // Goes through the device's mPort and then its mHandle to overwrite mId, so the devices
        // get ids 1 and 2.
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(ReflectionHelpers.getField<Any>(it, "mPort"), "mHandle"), "mId", id)
    }

    @Test
    fun chosenAudioRouteBecomesTheCommunicationDevice() = runBlocking {
        TestServer.signIn()
        val audio = TestServer.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The devices must be offered before the call is placed, so that the session's route list
        // picks them up.
        shadowOf(audio).setAvailableCommunicationDevices(
            listOf(device(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, 1), device(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, 2)),
        )
        val calls = container.callManager
        calls.placeCall(container.apiClient.startCall(11, "audio"))
        val routes = calls.state.value!!.availableRoutes
        // The labels come in the order the devices were offered.
        assertEquals(listOf("Earpiece", "Speaker"), routes.map { it.label })
        calls.chooseAudioRoute(routes.first { it.type == AudioRouteType.SPEAKER }.id)
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, audio.communicationDevice?.type)
        // The selected id is the second route's, which is the speaker.
        assertEquals(routes[1].id, calls.state.value!!.selectedRouteId)
        // Ends the call so that no session is left for the tests that follow.
        calls.endCall()
    }
}
