/*
 * Groups ciphertext text with its nonce, algorithm name and key identifier.
 */
package com.torvavia.finitechat

data class EncryptedPayload(
    val ciphertext: String,
    val nonce: String,
    val algorithm: String,
    val keyId: String,
)
