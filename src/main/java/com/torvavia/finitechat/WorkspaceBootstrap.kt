/*
 * Immutable pair of a UserSnapshot and an EncryptionBootstrap, both required and non-null.
 */
package com.torvavia.finitechat

data class WorkspaceBootstrap(
    val user: UserSnapshot,
    val encryption: EncryptionBootstrap,
)
