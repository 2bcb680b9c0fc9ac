package com.torvavia.finitechat

/**
 * A newer version offered by the update manifest: the package at apkUrl must hash to sha256 (hex).
 */
data class AppUpdate(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val sha256: String,
    val size: Long,
    val notes: String,
)
