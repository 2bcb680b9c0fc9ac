package com.torvavia.finitechat

import unnamed.AppLockManager

internal suspend fun persistAppLock(
    appLockManager: AppLockManager,
) {
    // Writes the current store without changing the lock flag.
    appLockManager.store.persist()
}
