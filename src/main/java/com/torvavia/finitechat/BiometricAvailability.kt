package com.torvavia.finitechat

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL

/** What the device can unlock the app with. Strong biometrics take precedence, then device credential. */
enum class BiometricAvailability {
    BIOMETRIC_ENROLLED,
    CREDENTIAL_ONLY,
    NONE_AVAILABLE;

    companion object {
        /** The same check MainActivity makes. */
        fun of(context: Context): BiometricAvailability {
            val manager = BiometricManager.from(context)
            return when {
                manager.canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS -> BIOMETRIC_ENROLLED
                manager.canAuthenticate(DEVICE_CREDENTIAL) == BiometricManager.BIOMETRIC_SUCCESS -> CREDENTIAL_ONLY
                else -> NONE_AVAILABLE
            }
        }
    }
}
