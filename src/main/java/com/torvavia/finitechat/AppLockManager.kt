package com.torvavia.finitechat

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * The app lock: whether it is on, whether the app is locked now, and how long the app may stay in
 * the background before it locks again. One instance serves the process; MainActivity creates it
 * under the companion's lock. The process lifecycle drives onBackground and onForeground, and the
 * Compose state below lets AppLockGate and the settings screen follow every change.
 */
class AppLockManager(
    context: Context,
    private val clock: () -> Long = SystemClock::elapsedRealtime,
) {
    /** The persisted settings. Changes stay in memory until persist() writes them. */
    class Store(context: Context) {
        private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        var enabled: Boolean = prefs.getBoolean(KEY_ENABLED, false)
        var timeoutMs: Long = prefs.getLong(KEY_TIMEOUT_MS, DEFAULT_TIMEOUT_MS)

        fun persist() {
            prefs.edit().putBoolean(KEY_ENABLED, enabled).putLong(KEY_TIMEOUT_MS, timeoutMs).apply()
        }
    }

    val store = Store(context)
    var isEnabled by mutableStateOf(store.enabled)
        private set
    // A cold start with the lock on starts locked.
    var isLocked by mutableStateOf(store.enabled)
        private set
    var timeoutMs by mutableStateOf(store.timeoutMs)
        private set
    private var backgroundedAt: Long? = null

    private val processObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = onForeground()
        override fun onStop(owner: LifecycleOwner) = onBackground()
    }

    init {
        // The lifecycle accepts observers on the main thread only. Added while the process is
        // already started, the observer gets a catch-up onStart, which finds no background time.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        if (Looper.myLooper() == Looper.getMainLooper()) {
            lifecycle.addObserver(processObserver)
        } else {
            Handler(Looper.getMainLooper()).post { lifecycle.addObserver(processObserver) }
        }
    }

    /** Turning the lock off also lifts it; turning it on does not lock at once. */
    fun setLockEnabled(enabled: Boolean) {
        // Set first, so the persisted store holds the new state.
        store.enabled = enabled
        isEnabled = enabled
        if (!enabled) isLocked = false
        store.persist()
    }

    fun setLockTimeout(timeoutMs: Long) {
        require(timeoutMs >= 0) { "timeout must not be negative" }
        store.timeoutMs = timeoutMs
        this.timeoutMs = timeoutMs
        store.persist()
    }

    /** Locks only while the lock is on; with it off there is nothing to unlock with. */
    fun lockNow() {
        if (isEnabled) isLocked = true
    }

    /** Called after a successful authentication. */
    fun unlock() {
        isLocked = false
        backgroundedAt = null
    }

    fun onBackground() {
        backgroundedAt = clock()
    }

    /** Locks when the app spent at least the timeout in the background (0 locks on every return). */
    fun onForeground() {
        val since = backgroundedAt ?: return
        backgroundedAt = null
        if (isEnabled && clock() - since >= timeoutMs) isLocked = true
    }

    companion object {
        private const val PREFS_NAME = "finitechat.app_lock"
        private const val KEY_ENABLED = "enabled"
        private const val KEY_TIMEOUT_MS = "timeout_ms"
        const val DEFAULT_TIMEOUT_MS = 60_000L

        @Volatile
        var instance: AppLockManager? = null
    }
}
