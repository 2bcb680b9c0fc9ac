package com.torvavia.finitechat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

/**
 * Asks once for the battery-optimisation exemption the background monitor needs. MainActivity
 * calls this on every start with a session, so the asked flag is kept in prefs.
 */
object BackgroundAccess {
    private const val PREFS_NAME = "finitechat.background_access"
    private const val KEY_ASKED = "battery_exemption_asked"

    fun maybeRequestExemption(activity: Activity) {
        val power = activity.getSystemService(PowerManager::class.java) ?: return
        if (power.isIgnoringBatteryOptimizations(activity.packageName)) return
        val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_ASKED, false)) return
        // The flag is set before asking, so a refused or failing request is not repeated.
        prefs.edit().putBoolean(KEY_ASKED, true).apply()
        try {
            activity.startActivity(
                Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${activity.packageName}")),
            )
        } catch (_: Exception) {
            // Some devices have no screen for this request.
        }
    }
}
