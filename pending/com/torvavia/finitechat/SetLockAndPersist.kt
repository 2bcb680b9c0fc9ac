package com.torvavia.finitechat

import unnamed.AppLockManager

internal suspend fun setLockAndPersist(
    appLockManager: AppLockManager,
) {
    // Enable first so the persisted store holds the enabled state.
    appLockManager.setLockEnabled(true)
    appLockManager.store.persist()
}
