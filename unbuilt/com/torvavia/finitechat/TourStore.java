/*
 * Keeps onboarding and tip state in the private "finitechat.tour" preferences file. It stores a
 * welcome-seen flag, the last what's-new version string, per-feature "used" and "dismissed" flags,
 * and a reminder index with the day it was last shown. Per-feature keys come from usedKey and
 * dismissKey, so each featureId has its own pair of booleans. Every read has a default (false, "",
 * or 0), so a new or reset store reads as nothing seen.
 */
package com.torvavia.finitechat;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.ComposeIndexer;
import unnamed.DefaultConstructorMarker;

public final class TourStore {

    @Deprecated
    public static final String KEY_REMINDER_DAY = "reminder_last_day";

    @Deprecated
    public static final String KEY_REMINDER_INDEX = "reminder_index";

    @Deprecated
    public static final String KEY_WELCOME_SEEN = "welcome_seen";

    @Deprecated
    public static final String KEY_WHATS_NEW_VERSION = "whats_new_version";

    private static final Companion Companion = new Companion(null);
    public static final int $stable;

    private final SharedPreferences prefs;

    static {
        $stable = 8;
    }

    public TourStore(Context context) {
        context.getClass();
        this.prefs = context.getApplicationContext().getSharedPreferences("finitechat.tour", 0);
    }

    /**
     * Both reading and writing the dismissed flag go through this helper, so they use the same key
     * for a given featureId.
     */
    private final String dismissKey(String featureId) {
        return ComposeIndexer.concat("dismissed_", featureId);
    }

    /**
     * Both isFeatureUsed and markFeatureUsed build their key here, keeping the used flag's key
     * consistent.
     */
    private final String usedKey(String featureId) {
        return ComposeIndexer.concat("used_", featureId);
    }

    public final boolean getWelcomeSeen() {
        return this.prefs.getBoolean(KEY_WELCOME_SEEN, false);
    }

    public final void setWelcomeSeen(boolean seen) {
        this.prefs.edit().putBoolean(KEY_WELCOME_SEEN, seen).apply();
    }

    public final String getWhatsNewVersion() {
        // Defaults to "" when nothing is stored; the null guard keeps the return value non-null.
        String string = this.prefs.getString(KEY_WHATS_NEW_VERSION, "");
        return string == null ? "" : string;
    }

    public final void setWhatsNewVersion(String version) {
        version.getClass();
        this.prefs.edit().putString(KEY_WHATS_NEW_VERSION, version).apply();
    }

    public final boolean isFeatureUsed(String featureId) {
        featureId.getClass();
        return this.prefs.getBoolean(usedKey(featureId), false);
    }

    public final void markFeatureUsed(String featureId) {
        featureId.getClass();
        this.prefs.edit().putBoolean(usedKey(featureId), true).apply();
    }

    public final boolean isReminderDismissed(String featureId) {
        featureId.getClass();
        return this.prefs.getBoolean(dismissKey(featureId), false);
    }

    public final void dismissReminder(String featureId) {
        featureId.getClass();
        this.prefs.edit().putBoolean(dismissKey(featureId), true).apply();
    }

    public final int getReminderIndex() {
        // Defaults to 0, so a new or reset store starts at index 0.
        return this.prefs.getInt(KEY_REMINDER_INDEX, 0);
    }

    public final void setReminderIndex(int index) {
        this.prefs.edit().putInt(KEY_REMINDER_INDEX, index).apply();
    }

    public final long getReminderLastShownDay() {
        return this.prefs.getLong(KEY_REMINDER_DAY, 0L);
    }

    public final void setReminderLastShownDay(long day) {
        this.prefs.edit().putLong(KEY_REMINDER_DAY, day).apply();
    }

    /**
     * Clears only this file; the theme and sync snapshot preferences live in other files.
     */
    public final void resetAll() {
        this.prefs.edit().clear().apply();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
