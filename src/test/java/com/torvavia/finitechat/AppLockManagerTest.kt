/*
 * Drives AppLockManager under Robolectric with a clock lambda over a local variable, checking
 * manual lock and unlock, locking after a 30-second background timeout, and that a new instance on
 * the same context reads back the settings.
 */
package com.torvavia.finitechat

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppLockManagerTest {
    @Test
    fun locksOnRequestAndAfterTheTimeoutInTheBackground() {
        // Adding to this variable moves the manager's time forward, so the test needs no sleeping.
        var now = 1_000L
        val manager = AppLockManager(ApplicationProvider.getApplicationContext(), clock = { now })
        manager.setLockEnabled(true)
        manager.setLockTimeout(30_000L)
        assertFalse(manager.isLocked)
        manager.lockNow()
        assertTrue(manager.isLocked)
        manager.unlock()
        assertFalse(manager.isLocked)

        manager.onBackground()
        // 29,999 ms is one short of the timeout, so the app stays unlocked.
        now += 29_999L
        manager.onForeground()
        assertFalse(manager.isLocked)

        manager.onBackground()
        // 30,001 ms is past the timeout, so the app locks.
        now += 30_001L
        manager.onForeground()
        assertTrue(manager.isLocked)

        // The settings survive a new instance, which starts locked.
        val reloaded = AppLockManager(ApplicationProvider.getApplicationContext())
        assertTrue(reloaded.isEnabled && reloaded.isLocked)
        assertTrue(reloaded.timeoutMs == 30_000L)
    }
}
