/*
 * After boot, starts the session monitor as a foreground service again, but only if monitoring is
 * enabled, a session is stored and a cached user exists. Any other action, or a null intent, does
 * nothing.
 */
package com.torvavia.finitechat;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/**
 * Receives BOOT_COMPLETED broadcasts to restart the background monitor service
 * if the user has enabled it and hasn't logged out.
 */
public final class BootReceiver extends android.content.BroadcastReceiver {
    public static final int $stable = 8;
    
    public BootReceiver() {
        super();
    }
    
    @java.lang.Override()
    public void onReceive(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.Nullable()
    android.content.Intent intent) {
        String action;
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = null;
        }
        // A missing intent or action becomes the empty string, so the comparison runs without a
        // null check and simply fails.
        if ((action == null ? "" : action).equals("android.intent.action.BOOT_COMPLETED")) {
            SyncSnapshotStore snapshotStore = new SyncSnapshotStore(context);
            SecureSessionStore sessionStore = new SecureSessionStore(context);
            // All three conditions must hold. For example, a stored session with no cached user
            // still skips the start.
            if (snapshotStore.isMonitorEnabled() && sessionStore.hasSession() && snapshotStore.user() != null) {
                try {
                    Intent serviceIntent = new Intent(context, SessionMonitorService.class);
                    serviceIntent.setAction("com.torvavia.finitechat.action.START_MONITOR");
                    // On newer Android versions ContextCompat uses startForegroundService, so the
                    // service must promote itself to the foreground soon after it starts.
                    ContextCompat.startForegroundService(context, serviceIntent);
                } catch (Throwable e) {
                    // A refused service start is ignored at boot.
                }
            }
        }
    }
}
