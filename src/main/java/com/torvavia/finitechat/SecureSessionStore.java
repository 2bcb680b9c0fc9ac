/*
 * Keeps one session cookie string in an encrypted SharedPreferences file, with keys and values
 * encrypted under a key from the Android keystore. The constructor opens or creates that file.
 * cookie reads the value, saveCookie and clear write it, and hasSession checks the cookie's
 * prefix.
 */
package com.torvavia.finitechat;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class SecureSessionStore {
    public static final int $stable = 8;

    public static final Companion Companion = new Companion(null);

    private static final String KEY_COOKIE = "cookie";

    private static final String PREFS_NAME = "finitechat.secure.session";

    private final SharedPreferences prefs;

    public SecureSessionStore(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            // The master key alias and the keyset pref names identify existing stored data.
            // MasterKeys creates the AES-256 GCM key in the Android keystore if it does not exist yet.
            String keystoreAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
            this.prefs = EncryptedSharedPreferences.create(PREFS_NAME, keystoreAlias, appContext,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Throwable thrown) {
            // Any failure, checked or not, propagates with its original type instead of being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public final String cookie() {
        String stored = this.prefs.getString(KEY_COOKIE, "");
        // A missing cookie reads as an empty string, which hasSession reports as no session.
        return stored == null ? "" : stored;
    }

    public final void saveCookie(String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        this.prefs.edit().putString(KEY_COOKIE, value).apply();
    }

    public final void clear() {
        // Removes every entry in the file, not only the cookie.
        this.prefs.edit().clear().apply();
    }

    public final boolean hasSession() {
        // The prefix check is case-sensitive.
        return StringsKt.startsWith(cookie(), "finitechat_session=", false);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
