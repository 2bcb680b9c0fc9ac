/*
 * Sets up process-wide state when the app starts. It installs a default uncaught-exception handler
 * that saves a short crash report to app storage, then creates the shared AppContainer and the
 * notification channels, and starts Firebase when it is configured. onCreate fixes the order: the
 * crash handler goes in first, so failures in the later steps are also recorded. getContainer is
 * usable only after onCreate has assigned the container.
 */
package com.torvavia.finitechat;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class FiniteChatApp extends Application {
    public static final String CRASH_FILE = "last_crash.txt";
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    /**
     * Assigned once in onCreate and read through getContainer.
     */
    private AppContainer container;

    /**
     * Throws an uninitialized-property exception instead of returning null if called before
     * onCreate has run; the trailing throw is never reached because the helper call itself throws.
     */
    public final AppContainer getContainer() {
        AppContainer container = this.container;
        if (container != null) {
            return container;
        }
        Intrinsics.throwUninitializedPropertyAccessException("container");
        throw null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        installCrashLogger();
        this.container = new AppContainer(this);
        NotificationChannels.INSTANCE.create(this);
        initializeFirebaseIfConfigured();
    }

    private final void installCrashLogger() {
        // Captures whichever handler was installed before, possibly null, so it can still run
        // after the report is written.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final FiniteChatApp app = this;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable throwable) {
                FiniteChatApp.handleUncaughtException(app, previous, thread, throwable);
            }
        });
    }

    /**
     * Writes the report, logs the throwable and then hands it to the previous handler, in that
     * order, so the saved file exists before the earlier handler gets control.
     */
    private static final void handleUncaughtException(FiniteChatApp app, Thread.UncaughtExceptionHandler previous, Thread thread, Throwable throwable) {
        // Writing the report is best effort; failures are ignored so the crash is still logged and forwarded.
        try {
            // A plain FileOutputStream truncates the file, so it holds only the newest crash.
            File file = new File(app.getFilesDir(), CRASH_FILE);
            // The report is three key=value lines (epoch milliseconds, version, thread name)
            // followed by the full stack trace.
            String reportText = "when=" + System.currentTimeMillis() + "\nversion=1.2.39\nthread=" + thread.getName() + "\n" + Log.getStackTraceString(throwable);
            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(reportText.getBytes(Charsets.UTF_8));
            } catch (Throwable writeError) {
                // On a write failure the stream is closed with the write error kept as primary,
                // then the error is rethrown to the outer catch, which drops it.
                CloseableKt.closeFinally(stream, writeError);
                throw writeError;
            }
            stream.close();
        } catch (Throwable ignored) {
        }
        Log.e("ChatAppCrash", "Uncaught exception on " + thread.getName(), throwable);
        // With no earlier handler, the exception is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private final void initializeFirebaseIfConfigured() {
        if (FiniteChatConfig.hasFcmConfiguration()) {
            // Initialization is skipped when any FirebaseApp already exists, so a repeat call does
            // not try to create a second default app.
            if (FirebaseApp.getApps(this).isEmpty()) {
                FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                        .setApplicationId(BuildConfig.FCM_APPLICATION_ID)
                        .setApiKey(BuildConfig.FCM_API_KEY)
                        .setProjectId(BuildConfig.FCM_PROJECT_ID)
                        .setGcmSenderId(BuildConfig.FCM_SENDER_ID)
                        .build());
                return;
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        private Companion() {
        }
    }
}
