/*
 * Turns a workspace seed into AES keys and uses them to encrypt and decrypt chat messages with
 * AES-GCM. `unlock` runs PBKDF2 to build a legacy key, a stable key and a short key id, and stores
 * them in a shared state object. `encrypt` and `decrypt` fail until that state exists, and `clear`
 * removes it again. Each ciphertext is tied to the organization and conversation ids through
 * authenticated data. Decryption can still read messages made with either key.
 */
package com.torvavia.finitechat

import android.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.max

class FiniteChatCrypto {
    /**
     * Both keys are kept: `encryptVersion` picks the one used for new messages, and decryption may
     * try both.
     */
    data class CryptoState(
        val orgId: Long,
        val legacyKey: SecretKeySpec,
        val stableKey: SecretKeySpec,
        val keyId: String,
        val encryptVersion: Int
    )

    companion object {
        private const val E2EE_ALGORITHM_V1 = "finitechat-aes-gcm-v1"
        private const val E2EE_ALGORITHM_V2 = "finitechat-aes-gcm-v2"
    }

    private val random = SecureRandom()

    /**
     * Volatile so that a state set on a background dispatcher is seen by other threads. Each
     * method reads it once into a local, so a concurrent `clear` cannot mix the keys mid-call.
     */
    @Volatile
    private var state: CryptoState? = null

    val isUnlocked: Boolean
        get() = state != null

    fun clear() {
        state = null
    }

    /**
     * `state` is assigned only after the block returns. A blank seed throws and leaves the earlier
     * state untouched.
     */
    suspend fun unlock(snapshot: UserSnapshot, bootstrap: EncryptionBootstrap) {
        state = withContext(Dispatchers.Default) {
            val seed = bootstrap.seed.trim()
            if (seed.isEmpty()) {
                error("Chat encryption is unavailable for this workspace.")
            }

            val orgId = snapshot.orgId
            val orgName = snapshot.orgName

            // The legacy salt includes the org name, with a blank name becoming "organization", so
            // renaming the org changes the legacy key. The stable salt depends only on the org id.
            val legacySalt = "finitechat:$orgId:${orgName.ifBlank { "organization" }}:v1"
            val stableSalt = "finitechat:${snapshot.orgId}:v2"

            val legacyKey = SecretKeySpec(deriveBytes(seed, legacySalt, 250000, 32), "AES")
            val stableKey = SecretKeySpec(deriveBytes(seed, stableSalt, 250000, 32), "AES")

            // Short identifier of the derived key: Base64 without padding and symbols, first 18 chars
            val keyId = encodeBase64(deriveBytes(seed, "finitechat-key-id:${snapshot.orgId}", 120000, 16))
                .replace("=", "")
                .replace("+", "")
                .replace("/", "")
                .take(18)

            CryptoState(
                orgId = snapshot.orgId,
                legacyKey = legacyKey,
                stableKey = stableKey,
                keyId = keyId,
                encryptVersion = max(1, bootstrap.keyVersion)
            )
        }
    }

    suspend fun encrypt(text: String, conversationId: Long): EncryptedPayload = withContext(Dispatchers.Default) {
        val cryptoState = state ?: error("Chat encryption has not been unlocked.")

        val useStable = cryptoState.encryptVersion >= 2
        val key: SecretKeySpec = if (useStable) cryptoState.stableKey else cryptoState.legacyKey
        val algorithm = if (useStable) E2EE_ALGORITHM_V2 else E2EE_ALGORITHM_V1

        // A fresh random 12-byte nonce for every message, because GCM must never reuse a nonce
        // with the same key.
        val iv = ByteArray(12)
        random.nextBytes(iv)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        // Bind the ciphertext to the organization and conversation
        cipher.updateAAD("${cryptoState.orgId}:$conversationId".toByteArray(StandardCharsets.UTF_8))
        // The 128-bit tag is added to the end of the output, so the result is 16 bytes longer than
        // the UTF-8 text.
        val cipherText = cipher.doFinal(text.toByteArray(StandardCharsets.UTF_8))

        EncryptedPayload(
            ciphertext = encodeBase64(cipherText),
            nonce = encodeBase64(iv),
            algorithm = algorithm,
            keyId = cryptoState.keyId
        )
    }

    suspend fun decrypt(payload: EncryptedPayload, conversationId: Long): String = withContext(Dispatchers.Default) {
        val cryptoState = state ?: error("Chat encryption has not been unlocked.")

        // Try the key matching the payload's algorithm first, then the other one
        val isStable = payload.algorithm.endsWith("v2", ignoreCase = true)
        // For example, "finitechat-aes-gcm-v2" tries the stable key first; any other algorithm
        // label tries the legacy key first.
        val keys = if (isStable) {
            listOf(cryptoState.stableKey, cryptoState.legacyKey)
        } else {
            listOf(cryptoState.legacyKey, cryptoState.stableKey)
        }

        val iv = decodeBase64(payload.nonce)
        // This must match the bytes used in `encrypt`. With a different conversation id the tag
        // check fails under both keys.
        val aad = "${cryptoState.orgId}:$conversationId".toByteArray(StandardCharsets.UTF_8)
        val cipherText = decodeBase64(payload.ciphertext)

        var lastError: Exception? = null
        for (key in keys) {
            try {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
                cipher.updateAAD(aad)
                return@withContext String(cipher.doFinal(cipherText), StandardCharsets.UTF_8)
            } catch (err: Exception) {
                lastError = err
            }
        }

        // If both keys fail, this throws the error from the second key tried. Bad Base64 input
        // throws before the loop starts.
        throw lastError ?: IllegalStateException("Unable to decrypt message.")
    }

    private fun deriveBytes(secret: String, salt: String, iterations: Int, lengthBytes: Int): ByteArray {
        // The length is in bits, so 32 bytes gives a 256-bit AES key.
        val spec = PBEKeySpec(secret.toCharArray(), salt.toByteArray(StandardCharsets.UTF_8), iterations, lengthBytes * 8)
        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        return factory.generateSecret(spec).encoded
    }

    private fun encodeBase64(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.NO_WRAP)

    private fun decodeBase64(value: String): ByteArray =
        Base64.decode(value, Base64.DEFAULT)
}
