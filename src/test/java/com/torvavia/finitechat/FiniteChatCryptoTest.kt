/*
 * Checks that FiniteChatCrypto, once unlocked for a user with an org-mode seed, turns text into
 * different ciphertext tagged finitechat-aes-gcm-v2. The same text decrypts under conversation 42
 * and fails under 43. The test runs on a plain Application, so no app container or server is
 * involved.
 */
package com.torvavia.finitechat

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FiniteChatCryptoTest {
    private val user = UserSnapshot(
        id = 1, displayName = "Ana", email = "ana@example.test", orgId = 7, orgName = "Finite Org",
        avatarDataUrl = "", statusMessage = "", presenceStatus = "available", effectivePresence = "available",
        isOnline = true, isAdmin = false,
    )

    @Test
    fun encryptedTextDecryptsOnlyInItsConversation() = runBlocking {
        val crypto = FiniteChatCrypto()
        crypto.unlock(user, EncryptionBootstrap(mode = "org", seed = "seed-for-tests", label = "Org key", keyVersion = 2))
        val payload = crypto.encrypt("hello there", 42)
        assertNotEquals("hello there", payload.ciphertext)
        assertEquals("finitechat-aes-gcm-v2", payload.algorithm)
        assertEquals("hello there", crypto.decrypt(payload, 42))
        // Any exception counts, since only the failure to decrypt under another conversation is
        // checked.
        assertThrows(Exception::class.java) { runBlocking { crypto.decrypt(payload, 43) } }
        // Makes runBlocking return Unit, so the test method returns nothing, as JUnit needs.
        Unit
    }
}
