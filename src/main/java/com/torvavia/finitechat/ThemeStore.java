/*
 * Persists the theme choice as the enum constant's name under "theme_mode" in the private
 * "finitechat_prefs" file.
 */
package com.torvavia.finitechat;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ThemeStore {

    @Deprecated
    public static final String KEY = "theme_mode";
    private static final Companion Companion = new Companion(null);
    public static final int $stable;

    private final SharedPreferences prefs;

    static {
        $stable = 8;
    }

    public ThemeStore(Context context) {
        context.getClass();
        this.prefs = context.getApplicationContext().getSharedPreferences("finitechat_prefs", 0);
    }

    /**
     * Falls back to SYSTEM when nothing is stored or the stored text names no constant. For
     * example, valueOf("DIM") throws IllegalArgumentException, and the catch turns it into SYSTEM.
     */
    public final ThemeMode getMode() {
        ThemeMode result;
        try {
            String stored = this.prefs.getString(KEY, ThemeMode.SYSTEM.name());
            result = ThemeMode.valueOf(stored != null ? stored : ThemeMode.SYSTEM.name());
        } catch (Throwable e) {
            result = ThemeMode.SYSTEM;
        }
        return result;
    }

    public final void setMode(ThemeMode mode) {
        mode.getClass();
        // Stores name(), the exact form that getMode parses back.
        this.prefs.edit().putString(KEY, mode.name()).apply();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
