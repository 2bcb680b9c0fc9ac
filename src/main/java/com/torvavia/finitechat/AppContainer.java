/*
 * Builds the app's long-lived services once from the application context and hands them out
 * through getters. The same SyncSnapshotStore and ChatApiClient instances are both exposed here
 * and passed to the CallManager, so any state they hold is shared with call handling. The
 * constructor has to assign those two before it builds the CallManager.
 */
package com.torvavia.finitechat;

// Simple manual dependency graph for the app process.
public final class AppContainer {
    public static final int $stable = 8;
    @org.jetbrains.annotations.NotNull()
    private final android.content.Context appContext;
    @org.jetbrains.annotations.NotNull()
    private final com.torvavia.finitechat.SecureSessionStore sessionStore;
    @org.jetbrains.annotations.NotNull()
    private final com.torvavia.finitechat.SyncSnapshotStore snapshotStore;
    @org.jetbrains.annotations.NotNull()
    private final com.torvavia.finitechat.ChatApiClient apiClient;
    @org.jetbrains.annotations.NotNull()
    private final com.torvavia.finitechat.FiniteChatCrypto crypto;
    @org.jetbrains.annotations.NotNull()
    private final com.torvavia.finitechat.CallManager callManager;
    @org.jetbrains.annotations.NotNull()
    private final com.torvavia.finitechat.CallEngine callEngine;
    
    // Remote and local data sources are created once here, all bound to the application context.
    public AppContainer(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        super();
        // Only the application context is stored, so the container never holds the caller's
        // context, which may be an Activity or receiver with a shorter life.
        appContext = context.getApplicationContext();
        sessionStore = new SecureSessionStore(appContext);
        snapshotStore = new SyncSnapshotStore(appContext);
        apiClient = new ChatApiClient(appContext);
        crypto = new FiniteChatCrypto();
        // This must come after apiClient and snapshotStore are assigned, or the CallManager would
        // receive unset fields.
        callManager = new CallManager(appContext, apiClient, snapshotStore);
        callEngine = new CallEngine(appContext);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final android.content.Context getAppContext() {
        return appContext;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.torvavia.finitechat.SecureSessionStore getSessionStore() {
        return sessionStore;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.torvavia.finitechat.SyncSnapshotStore getSnapshotStore() {
        return snapshotStore;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.torvavia.finitechat.ChatApiClient getApiClient() {
        return apiClient;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.torvavia.finitechat.FiniteChatCrypto getCrypto() {
        return crypto;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.torvavia.finitechat.CallManager getCallManager() {
        return callManager;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.torvavia.finitechat.CallEngine getCallEngine() {
        return callEngine;
    }
}
