package com.torvavia.finitechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Debug receiver that sets DebugInsetOverride's forceZeroBottomInset flag from the
 * boolean "value" extra of the received broadcast (false when absent).
 */
class InsetOverrideReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Every broadcast overwrites the flag, so one sent without the extra turns the override
        // off.
        DebugInsetOverride.setForceZeroBottomInset(intent.getBooleanExtra("value", false))
    }
}
