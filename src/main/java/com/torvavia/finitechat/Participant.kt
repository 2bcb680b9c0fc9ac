/*
 * Holds one chat participant's profile and presence fields, where orgName, statusEmoji, about and
 * lastSeenAt default to empty strings when omitted.
 */
package com.torvavia.finitechat

data class Participant(
    val id: Long,
    val displayName: String,
    val email: String,
    val avatarDataUrl: String,
    val avatarColor: String,
    val role: String,
    val orgName: String = "",
    val statusMessage: String,
    val statusEmoji: String = "",
    val about: String = "",
    val lastSeenAt: String = "",
    val presenceStatus: String,
    val effectivePresence: String,
    val isOnline: Boolean,
)
