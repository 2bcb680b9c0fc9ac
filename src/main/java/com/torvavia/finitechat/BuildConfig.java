package com.torvavia.finitechat;

/**
 * Application constants generated from build variables.
 */
public final class BuildConfig {
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String APPLICATION_ID = "com.torvavia.finitechat";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 120;
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String VERSION_NAME = "1.2.8";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String CHAT_URL = "https://chat.corpmessenger.example";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String UPDATE_MANIFEST_URL = "https://corpmessenger.example/apps/messenger-latest.json";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String ALLOWED_DOMAINS_CSV = "chat.corpmessenger.example,accounts.corpmessenger.example,drive.corpmessenger.example,media-sfu-1.corpmessenger.example,media-sfu-2.corpmessenger.example";
    public static final boolean FCM_ENABLED = false;
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String FCM_API_KEY = "";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String FCM_APPLICATION_ID = "";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String FCM_PROJECT_ID = "";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String FCM_SENDER_ID = "";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String PUSH_TOKEN_ENDPOINT = "";
    public static final boolean BACKGROUND_MONITOR_ENABLED = true;
    public static final boolean DEBUG = false;
}
