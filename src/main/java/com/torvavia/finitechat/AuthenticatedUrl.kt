package com.torvavia.finitechat

/**
 * An attachment address and the session cookie to fetch it with, for images loaded outside the
 * API client.
 */
data class AuthenticatedUrl(
    val url: String,
    val cookie: String,
)
