package com.torvavia.finitechat

import android.os.Build
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Shows [content] while the lock is off or lifted; otherwise a lock screen whose Unlock button
 * starts the platform prompt. [availability] defaults to the device's own check. With nothing to
 * authenticate with (no screen lock on the device), Unlock lifts the lock directly.
 */
@Composable
fun AppLockGate(
    activity: FragmentActivity,
    manager: AppLockManager,
    availability: BiometricAvailability? = null,
    content: @Composable () -> Unit,
) {
    if (!manager.isEnabled || !manager.isLocked) {
        content()
    } else {
        val resolved = remember(availability) { availability ?: BiometricAvailability.of(activity) }
        var error by remember { mutableStateOf<String?>(null) }
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column(
                Modifier.fillMaxSize().padding(32.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(Icons.Rounded.Lock, contentDescription = null, Modifier.size(48.dp), tint = MaterialTheme.colorScheme.primary)
                Text("FiniteChat is locked", style = MaterialTheme.typography.titleLarge)
                Text(
                    if (resolved == BiometricAvailability.NONE_AVAILABLE) "No screen lock is set up on this device."
                    else "Unlock to continue.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
                Button(onClick = {
                    error = null
                    authenticate(activity, manager, resolved) { error = it }
                }) { Text("Unlock") }
                error?.let { Text(it, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center) }
            }
        }
    }
}

private fun authenticate(
    activity: FragmentActivity,
    manager: AppLockManager,
    availability: BiometricAvailability,
    onError: (String) -> Unit,
) {
    val authenticators = when (availability) {
        BiometricAvailability.BIOMETRIC_ENROLLED -> BIOMETRIC_STRONG
        // Credential alone is accepted from API 30; before it, it needs a biometric class beside it.
        BiometricAvailability.CREDENTIAL_ONLY ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) DEVICE_CREDENTIAL else BIOMETRIC_WEAK or DEVICE_CREDENTIAL
        BiometricAvailability.NONE_AVAILABLE -> {
            manager.unlock()
            return
        }
    }
    val callback = object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = manager.unlock()

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            // Cancelling is not an error worth showing; the lock screen stays.
            if (errorCode != BiometricPrompt.ERROR_USER_CANCELED &&
                errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON &&
                errorCode != BiometricPrompt.ERROR_CANCELED
            ) {
                onError(errString.toString())
            }
        }
    }
    val info = BiometricPrompt.PromptInfo.Builder()
        .setTitle("Unlock FiniteChat")
        .setAllowedAuthenticators(authenticators)
        // A prompt without device credential must offer its own way out.
        .apply { if (authenticators and DEVICE_CREDENTIAL == 0) setNegativeButtonText("Cancel") }
        .build()
    BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback).authenticate(info)
}
