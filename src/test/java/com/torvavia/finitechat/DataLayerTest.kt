/*
 * Exercises the container's API client, crypto, session store and crash handler against the stub
 * server. TestServer.signIn signs Ada in and returns the workspace that the other calls build on.
 * Tests that need a session sign in themselves, since the container and server are shared. The 401
 * tests check that a refused request leaves no session cookie behind.
 */
package com.torvavia.finitechat

import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    companion object {
        @BeforeClass @JvmStatic fun server() = TestServer.start()
    }

    private val api get() = TestServer.app.container.apiClient

    @Test
    fun signInLoadsTheWorkspace() = runBlocking {
        val workspace = TestServer.signIn()
        assertEquals("Ada Park", workspace.user.displayName)
        // A non-blank seed is what the crypto needs to unlock.
        assertTrue(workspace.encryption.seed.isNotBlank())
        // Release crew must come back with all three of its participants.
        assertTrue(api.fetchConversations().any { it.title == "Release crew" && it.participants.size == 3 })
        assertTrue(api.fetchDirectory().any { it.displayName == "Ben Okafor" })
    }

    @Test
    fun wrongPasswordShowsTheServersError() = runBlocking {
        try {
            api.login(TestServer.ADA, "not-her-password")
            fail("login should fail")
        } catch (e: ApiException) {
            assertEquals(401, e.code)
            // The message must be the server's own text, not the client's generic one that starts
            // with "FiniteChat request failed".
            assertTrue(e.message.orEmpty().isNotBlank() && !e.message.orEmpty().startsWith("FiniteChat request failed"))
        }
        // A failed login must not leave a cookie behind.
        assertFalse(api.hasSessionCookie())
    }

    @Test
    fun sentMessageComesBackDecryptedAndPinAndSaveReachTheServer() = runBlocking {
        TestServer.signIn()
        val crypto = TestServer.app.container.crypto
        val sent = api.sendMessage(10, crypto.encrypt("data layer check", 10))
        val page = api.fetchMessages(10)
        val back = page.messages.first { it.id == sent.id }
        assertEquals("data layer check", crypto.decrypt(back.encryptedPayload!!, 10))

        api.setPinned(sent.id, true)
        api.setSaved(sent.id, true)
        // Reads the stored messages directly as Ada, so the pin flag is checked on the server
        // rather than through the client.
        val stored = TestServer.server.`as`(TestServer.ADA, "GET", "/api/conversations/10/messages?limit=80", null)
            .getJSONArray("messages")
        val pinned = (0 until stored.length()).map { stored.getJSONObject(it) }.first { it.getLong("id") == sent.id }
        assertTrue(pinned.getBoolean("pinned"))
        assertTrue(api.fetchSaved().any { it.id == sent.id })
    }

    @Test
    fun unauthorizedAnswerClearsTheStoredSession() = runBlocking {
        // Plants a cookie that the server refuses, so bootstrap gets a 401.
        TestServer.app.container.sessionStore.saveCookie("finitechat_session=expired")
        assertTrue(api.hasSessionCookie())
        try {
            api.bootstrap()
            fail("bootstrap should be refused")
        } catch (e: ApiException) {
            assertEquals(401, e.code)
        }
        // The 401 must clear the stored cookie.
        assertFalse(api.hasSessionCookie())
    }

    @Test
    fun crashLoggerWritesTheReport() {
        val app = TestServer.app
        // Calls the process-wide default handler directly, as an uncaught crash would. The report
        // is expected in filesDir under CRASH_FILE.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        val report = File(app.filesDir, FiniteChatApp.CRASH_FILE).readText()
        assertTrue(report.contains("IllegalStateException: boom"))
    }
}
