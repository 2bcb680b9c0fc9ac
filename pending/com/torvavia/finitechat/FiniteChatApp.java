package com.torvavia.finitechat;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import unnamed.AppOptions;
import unnamed.Charsets;
import unnamed.ConstructorMarker;
import unnamed.FirebaseAppRegistry;
import unnamed.Logger;
import unnamed.ObjectsUtil;
import unnamed.StreamCloser;
import unnamed.TextFiles;

public final class FiniteChatApp extends Application {
    public static final String CRASH_FILE = "last_crash.txt";
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    /**
     * Unset until onCreate runs; getContainer throws if it is called earlier.
     */
    private AppContainer container;

    public final AppContainer getContainer() {
        AppContainer container = this.container;
        if (container != null) {
            return container;
        }
        ObjectsUtil.throwUninitialized("container");
        throw null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The crash logger is installed first, so failures while building the container or the
        // notification channels are still written to the report.
        installCrashLogger();
        this.container = new AppContainer(this);
        NotificationChannels.INSTANCE.create(this);
        initializeFirebaseIfConfigured();
    }

    private final void installCrashLogger() {
        // The earlier default handler is kept so each crash is forwarded to it after logging.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        final FiniteChatApp app = this;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread thread, Throwable th) {
                FiniteChatApp.installCrashLogger$lambda$0(app, previous, thread, th);
            }
        });
    }

    private static final void installCrashLogger$lambda$0(FiniteChatApp finiteChatApp, Thread.UncaughtExceptionHandler uncaughtExceptionHandler, Thread thread, Throwable throwable) {
        // Writing the report is best effort; failures are ignored so the crash is still logged and forwarded.
        try {
            // FileOutputStream without append truncates the file, so only the latest crash report
            // is kept.
            File file = new File(finiteChatApp.getFilesDir(), "last_crash.txt");
            // The version string is fixed here and does not come from the package info.
            String reportText = "when=" + System.currentTimeMillis() + "\nversion=1.2.39\nthread=" + thread.getName() + "\n" + Log.getStackTraceString(throwable);
            Charset charset = Charsets.DEFAULT;
            FileOutputStream stream = new FileOutputStream(file);
            try {
                TextFiles.writeText(stream, reportText, charset);
            } catch (Throwable writeError) {
                // On a write error the stream is closed with that error attached, then the error
                // is rethrown to the outer catch.
                StreamCloser.closeFinally(stream, writeError);
                throw writeError;
            }
            stream.close();
        } catch (Throwable ignored) {
        }
        Log.e("ChatAppCrash", "Uncaught exception on " + thread.getName(), throwable);
        // When no earlier handler exists, the crash is only logged here.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }

    private final void initializeFirebaseIfConfigured() {
        if (FiniteChatConfig.INSTANCE.hasFcmConfiguration()) {
            ArrayList apps;
            // The registry is copied under its lock, so the emptiness check sees a consistent
            // snapshot.
            synchronized (FirebaseAppRegistry.LOCK) {
                apps = new ArrayList<>(FirebaseAppRegistry.INSTANCES.values());
            }
            // Initializes only when no app is registered yet, so a repeat call leaves the existing
            // apps alone.
            if (apps.isEmpty()) {
                Logger.requireNotEmpty("", "ApplicationId must be set.");
                Logger.requireNotEmpty("", "ApiKey must be set.");
                FirebaseAppRegistry.initialize(this, new AppOptions("", "", null, null, "", null, ""));
                return;
            }
        }
    }

    public static final class Companion {
        public Companion(ConstructorMarker $constructor_marker) {
            this();
        }

        private Companion() {
        }
    }
}
