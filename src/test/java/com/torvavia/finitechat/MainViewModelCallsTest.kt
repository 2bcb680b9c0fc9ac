/*
 * Drives the view model's call actions against the harness server. A collector started before each
 * test records every CallLaunch the view model emits and is cancelled afterwards. Each test then
 * checks three things: the launches, the calls and active call in the UI state, and the call's
 * status as the server reports it.
 */
package com.torvavia.finitechat

import com.torvavia.finitechat.TestServer.ADA
import com.torvavia.finitechat.TestServer.ADA_ID
import com.torvavia.finitechat.TestServer.BEN
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Call jobs: place and end a call, decline and accept an incoming one. */
class MainViewModelCallsTest : ViewModelHarness() {
    private val launches = mutableListOf<CallLaunch>()
    private var collector: Job? = null

    @Before
    fun collectCallLaunches() {
        // Started in @Before, so it is already collecting when a test places or accepts a call.
        collector = CoroutineScope(Dispatchers.Main.immediate).launch { vm.callLaunch.collect { launches += it } }
    }

    @After
    fun stopCollecting() {
        collector?.cancel()
    }

    private fun serverCall(id: String): JSONObject {
        // Polling with after=0 lists the calls ADA can see; single fails if the id is missing or
        // appears twice.
        val calls = asUser(ADA, "GET", "/api/calls/poll?after=0").getJSONArray("calls")
        return (0 until calls.length()).map { calls.getJSONObject(it) }.single { it.getString("id") == id }
    }

    /** Ben rings Ada in a group of their own; returns the call's id once Ada's workspace shows it. */
    private fun benCalls(title: String): String {
        // Starting from BEN with ADA added makes the call an incoming one for ADA.
        val body = JSONObject().put("kind", "group").put("title", title).put("participantIds", JSONArray(listOf(ADA_ID)))
        val conversationId = asUser(BEN, "POST", "/api/conversations", body).getLong("conversationId")
        val call = asUser(BEN, "POST", "/api/calls", JSONObject().put("conversationId", conversationId).put("kind", "audio"))
        val id = call.getJSONObject("call").getString("id")
        // Forces a reload so ADA's state picks up the new call without waiting for the next poll.
        vm.refresh(true)
        awaitState("Ben's call") { s -> s.calls.any { it.id == id && it.status == "ringing" } }
        return id
    }

    @Test
    fun startACallThenEndIt() {
        signIn()
        val group = openNewGroup("Call")
        vm.startCall("audio")
        awaitUntil("the call launch") { launches.isNotEmpty() }
        val launch = launches.single()
        // The call id comes from the server, so the expected value reuses it; the rest must match
        // the open group, an audio call and an outgoing launch.
        assertEquals(CallLaunch(launch.callId, group.id, "audio", "call", incoming = false), launch)

        val inCall = awaitState("the active call") { it.activeCall != null }
        assertEquals(launch.callId, inCall.activeCall!!.call.id)
        assertEquals("Live media is not available for this call.", inCall.activeCall!!.errorMessage)
        assertTrue(inCall.calls.any { it.id == launch.callId })
        // Nobody has answered, so the server still reports the call as ringing.
        assertEquals("ringing", serverCall(launch.callId).getString("status"))

        vm.endActiveCall()
        val ended = awaitState("the call to end") { it.activeCall == null }
        assertTrue(ended.calls.none { it.id == launch.callId })
        // Ending removes the call from the UI list, and the server marks it ended.
        assertEquals("ended", serverCall(launch.callId).getString("status"))
    }

    @Test
    fun declineOneIncomingCallAndAcceptAnother() {
        signIn()
        val declined = benCalls("Declined call")
        vm.declineIncomingCall(vm.uiState.value.calls.single { it.id == declined })
        awaitState("the decline") { s -> s.calls.single { it.id == declined }.status == "declined" }
        assertEquals("declined", serverCall(declined).getString("status"))
        assertNull(vm.uiState.value.activeCall)
        // Declining starts no call screen, so no launch was emitted.
        assertTrue(launches.isEmpty())

        val accepted = benCalls("Accepted call")
        val call = vm.uiState.value.calls.single { it.id == accepted }
        vm.acceptIncomingCall(call)
        awaitUntil("the call launch") { launches.isNotEmpty() }
        // An accepted call launches with incoming = true for the conversation the call belongs to.
        assertEquals(CallLaunch(accepted, call.conversationId, "audio", "call", incoming = true), launches.single())
        // Accepting also opens the call's conversation.
        val inCall = awaitState("the accepted call") { it.activeCall?.call?.id == accepted && it.selectedConversationId == call.conversationId }
        assertEquals("accepted", inCall.activeCall!!.call.status)
        assertEquals("accepted", serverCall(accepted).getString("status"))

        // Ends the call so the test leaves no active call behind.
        vm.endActiveCall()
        awaitState("the call to end") { it.activeCall == null }
    }
}
