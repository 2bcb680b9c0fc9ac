/*
 * Immutable value describing one user's identity, organization, avatar, status and presence;
 * statusEmoji and about default to empty strings, so callers may omit only those two.
 */
package com.torvavia.finitechat

data class UserSnapshot(
    val id: Long,
    val displayName: String,
    val email: String,
    val orgId: Long,
    val orgName: String,
    val avatarDataUrl: String,
    val statusMessage: String,
    val statusEmoji: String = "",
    val about: String = "",
    val presenceStatus: String,
    val effectivePresence: String,
    val isOnline: Boolean,
    val isAdmin: Boolean,
)
