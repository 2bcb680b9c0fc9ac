package com.torvavia.finitechat

import com.torvavia.finitechat.TestServer.ADA
import com.torvavia.finitechat.TestServer.BEN
import com.torvavia.finitechat.TestServer.BEN_PASSWORD
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Session jobs: sign in, sign out, a rejected session, updates. */
class MainViewModelTest : ViewModelHarness() {

    @Test
    fun signInOpensTheWorkspaceAndAWrongPasswordShowsTheServersError() {
        val start = awaitState("the sign-in screen") { !it.booting }
        // With no stored session, boot ends on the sign-in screen rather than loading.
        assertTrue(start.authRequired)
        assertFalse(start.loading)

        vm.signIn(ADA, "not-the-password")
        val refused = awaitState("the refusal") { !it.signingIn && it.errorMessage != null }
        assertTrue(refused.authRequired)
        assertNull(refused.user)

        val state = signIn()
        assertEquals("Ada Park", state.user?.displayName)
        assertFalse(state.booting || state.loading || state.authRequired)
        assertNull(state.errorMessage)
        assertTrue(state.conversations.any { it.title == "Release crew" })
        assertTrue(state.directory.any { it.id == TestServer.BEN_ID })
        assertTrue(state.customCommands.any { it.command == "/shrug" })
        assertTrue(app.container.sessionStore.hasSession())
    }

    @Test
    fun signOutClearsEverythingAndTheNextAccountStartsAfresh() {
        signIn()
        vm.selectConversation(10)
        awaitState("the messages") { it.selectedConversationId == 10L && it.messages.isNotEmpty() }

        vm.signOut()
        val out = awaitState("the sign-in screen") { it.authRequired && it.user == null }
        assertTrue(out.conversations.isEmpty() && out.messages.isEmpty() && out.calls.isEmpty())
        assertEquals(0L, out.selectedConversationId)
        assertFalse(out.booting || out.loading)
        assertFalse(app.container.sessionStore.hasSession())
        assertNull(app.container.snapshotStore.user())

        val ben = signIn(BEN, BEN_PASSWORD)
        assertEquals("Ben Okafor", ben.user?.displayName)
        assertTrue(ben.customCommands.isNotEmpty())
        // Every conversation BEN sees must include BEN_ID, so nothing of the previous account
        // survives the switch.
        assertTrue(ben.conversations.all { c -> c.participants.any { it.id == TestServer.BEN_ID } })
    }

    @Test
    fun aRejectedSessionDuringRefreshReturnsToSignIn() {
        signIn()
        // Replaces the cookie with a token the server never issued, so the server answers 401.
        // That must take the app back to sign-in and drop the stored session.
        app.container.sessionStore.saveCookie("finitechat_session=expired")
        vm.refresh(false)
        val state = awaitState("the sign-in screen") { it.authRequired }
        assertNull(state.user)
        assertTrue(state.conversations.isEmpty())
        assertFalse(state.booting || state.loading)
        assertFalse(app.container.sessionStore.hasSession())
    }

    @Test
    fun checkForUpdateOffersTheNewerVersionOrSaysUpToDate() {
        // The view model checks quietly when it starts.
        val offered = awaitState("the background check") { !it.checkingUpdate && it.updateAvailable != null }
        assertEquals(121, offered.updateAvailable?.versionCode)
        assertNull(offered.updateMessage)

        vm.dismissUpdate()
        // The test expects a manifest version of 120 to read as up to date.
        server.setUpdate(120, "1.2.8")
        try {
            vm.checkForUpdate(true)
            val upToDate = awaitState("the manual check") { !it.checkingUpdate && it.updateMessage != null }
            assertEquals("You're on the latest version.", upToDate.updateMessage)
            assertNull(upToDate.updateAvailable)
        } finally {
            // The server is shared by every test in the JVM, so the default offer is restored even
            // if the checks above fail.
            server.setUpdate(121, "1.2.9")
        }
        vm.clearUpdateMessage()
        vm.checkForUpdate(true)
        assertNotNull(awaitState("the offer") { !it.checkingUpdate && it.updateAvailable != null }.updateAvailable)
    }
}
