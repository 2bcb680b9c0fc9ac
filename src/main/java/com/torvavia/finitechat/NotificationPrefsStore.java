/*
 * Keeps notification settings in one private SharedPreferences file. These are the master, sound,
 * vibration and lock-screen preview switches, a global sound URI, and per-conversation sound
 * overrides stored as one JSON object. It also holds the revision counters and last channel ids
 * that NotificationChannels uses to name and replace channels. Setters that change sound or
 * vibration first write the value, then bump the matching revision, then call ensureMessageChannel
 * for both the message and mention channels. Because apply() updates the in-memory values at once,
 * ensureMessageChannel already sees the new revision and builds a new channel id.
 */
package com.torvavia.finitechat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotificationPrefsStore {
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    private static final String PREFS_NAME = "finitechat.notification_prefs";
    private static final String KEY_ENABLED = "master_enabled";
    private static final String KEY_SOUND_ENABLED = "sound_enabled";
    private static final String KEY_VIBRATE_ENABLED = "vibrate_enabled";
    private static final String KEY_SOUND_URI = "sound_uri";
    private static final String KEY_CONV_SOUNDS = "conversation_sound_overrides";
    /**
     * The full key is this prefix followed by a channel key, such as
     * "last_channel_id_finitechat.messages.global".
     */
    private static final String KEY_LAST_CHANNEL_PREFIX = "last_channel_id_";
    private static final String KEY_GLOBAL_REVISION = "global_channel_revision";
    /**
     * The full key is this prefix followed by the decimal conversation id, such as
     * "conv_channel_revision_42".
     */
    private static final String KEY_CONV_REVISION_PREFIX = "conv_channel_revision_";
    /**
     * This sentinel stands for the system default notification sound, and resolveSoundUri treats
     * it that way.
     */
    public static final String DEFAULT_SOUND = "default";
    private static final String KEY_LOCKSCREEN_PREVIEW = "lockscreen_preview";
    private final SharedPreferences prefs;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public NotificationPrefsStore(Context context) {
        // The store uses the application context, so it holds no reference to the shorter-lived
        // context passed in. Mode 0 is MODE_PRIVATE.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
    }

    public final boolean isEnabled() {
        // Notifications count as enabled until the user turns them off.
        return this.prefs.getBoolean(KEY_ENABLED, true);
    }

    public final void setEnabled(boolean value) {
        this.prefs.edit().putBoolean(KEY_ENABLED, value).apply();
    }

    public final boolean isSoundEnabled() {
        return this.prefs.getBoolean(KEY_SOUND_ENABLED, true);
    }

    public final void setSoundEnabled(Context context, boolean value) {
        this.prefs.edit().putBoolean(KEY_SOUND_ENABLED, value).apply();
        // The bump must come after the write and before the ensure calls, otherwise the channel
        // would reuse the old id and keep the old sound setting.
        bumpGlobalRevision();
        NotificationChannels notificationChannels = NotificationChannels.INSTANCE;
        notificationChannels.ensureMessageChannel(context, this, null, false);
        notificationChannels.ensureMessageChannel(context, this, null, true);
    }

    public final boolean isVibrateEnabled() {
        return this.prefs.getBoolean(KEY_VIBRATE_ENABLED, true);
    }

    public final void setVibrateEnabled(Context context, boolean value) {
        this.prefs.edit().putBoolean(KEY_VIBRATE_ENABLED, value).apply();
        bumpGlobalRevision();
        NotificationChannels notificationChannels = NotificationChannels.INSTANCE;
        notificationChannels.ensureMessageChannel(context, this, null, false);
        notificationChannels.ensureMessageChannel(context, this, null, true);
    }

    public final String soundUri() {
        String stored = this.prefs.getString(KEY_SOUND_URI, DEFAULT_SOUND);
        // The default covers an absent key, and the null check covers a null read.
        return stored == null ? DEFAULT_SOUND : stored;
    }

    public final void setSoundUri(Context context, String uri) {
        // Passing null to putString removes the key, so soundUri then reports DEFAULT_SOUND.
        this.prefs.edit().putString(KEY_SOUND_URI, uri).apply();
        bumpGlobalRevision();
        NotificationChannels notificationChannels = NotificationChannels.INSTANCE;
        notificationChannels.ensureMessageChannel(context, this, null, false);
        notificationChannels.ensureMessageChannel(context, this, null, true);
    }

    public final String conversationSoundUri(long conversationId) {
        // Returns null when the conversation has no override. Keys are conversation ids as decimal
        // strings.
        return perConvMap().get(String.valueOf(conversationId));
    }

    public final void setConversationSoundUri(Context context, long conversationId, String uri) {
        // The map is copied because perConvMap returns an unmodifiable or shared empty map. A null
        // uri removes the override, so the conversation falls back to the global sound.
        Map<String, String> overrides = new HashMap<>(perConvMap());
        if (uri == null) {
            overrides.remove(String.valueOf(conversationId));
        } else {
            overrides.put(String.valueOf(conversationId), uri);
        }
        savePerConvMap(overrides);
        // Only this conversation's revision changes, so the global channels keep their ids.
        bumpConversationRevision(conversationId);
        NotificationChannels notificationChannels = NotificationChannels.INSTANCE;
        notificationChannels.ensureMessageChannel(context, this, Long.valueOf(conversationId), false);
        notificationChannels.ensureMessageChannel(context, this, Long.valueOf(conversationId), true);
    }

    public final String lastChannelId(String key) {
        return this.prefs.getString(KEY_LAST_CHANNEL_PREFIX.concat(key), null);
    }

    public final void setLastChannelId(String key, String id) {
        this.prefs.edit().putString(KEY_LAST_CHANNEL_PREFIX.concat(key), id).apply();
    }

    public final int globalRevision() {
        return this.prefs.getInt(KEY_GLOBAL_REVISION, 0);
    }

    public final int conversationRevision(long conversationId) {
        return this.prefs.getInt(KEY_CONV_REVISION_PREFIX + conversationId, 0);
    }

    private final void bumpGlobalRevision() {
        // The new value is the current one plus one, so an absent key goes from 0 to 1.
        this.prefs.edit().putInt(KEY_GLOBAL_REVISION, globalRevision() + 1).apply();
    }

    private final void bumpConversationRevision(long conversationId) {
        this.prefs.edit().putInt(KEY_CONV_REVISION_PREFIX + conversationId, conversationRevision(conversationId) + 1).apply();
    }

    public final boolean lockScreenPreviewEnabled() {
        // Unlike the other switches, lock-screen previews default to off.
        return this.prefs.getBoolean(KEY_LOCKSCREEN_PREVIEW, false);
    }

    public final void setLockScreenPreviewEnabled(boolean value) {
        this.prefs.edit().putBoolean(KEY_LOCKSCREEN_PREVIEW, value).apply();
    }

    // Overrides are stored as a JSON object keyed by conversation id; unreadable data yields an empty map
    private final Map<String, String> perConvMap() {
        // An absent key, malformed JSON or any failure while reading values yields an empty map,
        // so a bad stored value never blocks notifications.
        String raw = this.prefs.getString(KEY_CONV_SOUNDS, null);
        Map<String, String> emptyMap = Collections.emptyMap();
        if (raw == null) {
            return emptyMap;
        }
        Map<String, String> result;
        try {
            JSONObject json = new JSONObject(raw);
            HashMap<String, String> buildableMap = new HashMap<>();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                buildableMap.put(key, json.getString(key));
            }
            // An empty result reuses the shared empty map. Either way, callers that want to change
            // it must copy it first.
            result = buildableMap.isEmpty() ? emptyMap : Collections.unmodifiableMap(buildableMap);
        } catch (Throwable th) {
            result = emptyMap;
        }
        return result;
    }

    private final void savePerConvMap(Map<String, String> map) {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            this.prefs.edit().putString(KEY_CONV_SOUNDS, json.toString()).apply();
        } catch (Throwable e) {
            // rethrow passes the original throwable on unchanged, even when it is checked.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is. The
        // RuntimeException return type lets callers write "throw rethrow(e)".
        throw (T) thrown;
    }
}
