/*
 * Carries an encryption mode, seed and label, with a key version that defaults to one.
 */
package com.torvavia.finitechat

data class EncryptionBootstrap(
    val mode: String,
    val seed: String,
    val label: String,
    val keyVersion: Int = 1,
)
