/*
 * Persists a lightweight snapshot of chat sync state in the private preferences file
 * "finitechat.snapshot". The signed-in user, the conversation list, the call list and the current
 * call are stored as JSON strings, several id sets as string sets, and flags and cursors as plain
 * values. Readers turn missing or unreadable data into null, an empty list or a default instead of
 * throwing. Only some of each model's fields are written, and on read the rest are filled with
 * empty strings, false, zero or empty lists, so a round trip does not rebuild full objects. Every
 * write uses apply(), which updates the in-memory values at once and writes to disk in the
 * background.
 */
package com.torvavia.finitechat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class SyncSnapshotStore {
    private static final String KEY_APP_IN_FOREGROUND = "app_in_foreground";
    private static final String KEY_ARCHIVED_IDS = "archived_conversation_ids";
    private static final String KEY_BLOCKED_IDS = "blocked_conversation_ids";
    private static final String KEY_CALLS = "calls";
    private static final String KEY_CONVERSATIONS = "conversations";
    private static final String KEY_CURRENT_CALL = "current_call";
    private static final String KEY_LAST_SIGNAL_ID = "last_signal_id";
    private static final String KEY_LOCALLY_DELETED_IDS = "locally_deleted_conversation_ids";
    private static final String KEY_LOCALLY_HIDDEN_MESSAGE_IDS = "locally_hidden_message_ids";
    private static final String KEY_MONITOR_ENABLED = "monitor_enabled";
    private static final String KEY_NOTIFICATION_PROMPT_SHOWN = "notification_prompt_shown";
    private static final String KEY_OPEN_CONVERSATION_ID = "open_conversation_id";
    private static final String KEY_USER = "user";
    public static final Companion Companion = new Companion(null);
    public static final int $stable;
    private final SharedPreferences prefs;

    static {
        $stable = 8;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public SyncSnapshotStore(Context context) {
        // Dereferencing context makes a null argument fail here with NullPointerException; the
        // same getClass() idiom guards the other parameters below.
        context.getClass();
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("finitechat.snapshot", 0);
    }

    /**
     * Returns null when no user is stored or the stored JSON cannot be parsed. Missing keys read
     * as 0, an empty string or false through the opt getters. The two constructor arguments that
     * saveUser never writes are passed as empty strings.
     */
    public final UserSnapshot user() {
        String raw = this.prefs.getString(KEY_USER, null);
        if (raw == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(raw);
            long id = json.optLong("id");
            String displayName = json.optString("displayName");
            String email = json.optString("email");
            long orgId = json.optLong("orgId");
            String orgName = json.optString("orgName");
            String avatarDataUrl = json.optString("avatarDataUrl");
            String statusMessage = json.optString("statusMessage");
            String presenceStatus = json.optString("presenceStatus", "available");
            // Effective presence falls back to the stored presenceStatus, then to "available".
            // {"presenceStatus":"away"} yields "away" for both values, and {} yields "available"
            // for both.
            String effectivePresence = json.optString("effectivePresence", json.optString("presenceStatus", "available"));
            return new UserSnapshot(id, displayName, email, orgId, orgName, avatarDataUrl, statusMessage, "", "", presenceStatus, effectivePresence, json.optBoolean("isOnline"), json.optBoolean("isAdmin"));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A null user removes the key, so user() then returns null.
     */
    public final void saveUser(UserSnapshot user) throws JSONException {
        if (user == null) {
            this.prefs.edit().remove(KEY_USER).apply();
            return;
        }
        JSONObject json = new JSONObject().put("id", user.getId()).put("displayName", user.getDisplayName()).put("email", user.getEmail()).put("orgId", user.getOrgId()).put("orgName", user.getOrgName()).put("avatarDataUrl", user.getAvatarDataUrl()).put("statusMessage", user.getStatusMessage()).put("presenceStatus", user.getPresenceStatus()).put("effectivePresence", user.getEffectivePresence()).put("isOnline", user.isOnline()).put("isAdmin", user.isAdmin());
        this.prefs.edit().putString(KEY_USER, json.toString()).apply();
    }

    /**
     * One try wraps the whole loop, so a single corrupt entry makes the method return an empty
     * list and drops entries already parsed.
     */
    public final List<ConversationState> conversationState() {
        String raw = this.prefs.getString(KEY_CONVERSATIONS, null);
        if (raw == null) {
            return Collections.emptyList();
        }
        try {
            JSONArray array = new JSONArray(raw);
            List<ConversationState> conversations = new ArrayList<>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = array.getJSONObject(i);
                long id = item.optLong("id");
                String kind = item.optString("kind");
                String title = item.optString("title");
                int unread = item.optInt("unread");
                boolean pinned = item.optBoolean("pinned");
                boolean muted = item.optBoolean("muted");
                String lastSenderName = item.optString("lastSenderName");
                // Each entry gets a MessagePreview even if it was saved without a last message;
                // such an entry reads back with message id 0, sender id 0 and sender name "". The
                // other preview and conversation fields are placeholders.
                conversations.add(new ConversationState(id, kind, title, "", "", "", "", pinned, muted, false, false, Collections.emptyList(), unread, new MessagePreview(item.optLong("lastMessageId"), "", true, "", lastSenderName, item.optLong("lastSenderId"), false, "", "")));
            }
            return conversations;
        } catch (Throwable e) {
            return Collections.emptyList();
        }
    }

    /**
     * Replaces the whole stored list and keeps list order. A JSONException from put is rethrown
     * unchecked through sneakyThrow.
     */
    public final void saveConversationState(List<ConversationState> conversations) {
        try {
            conversations.getClass();
            JSONArray array = new JSONArray();
            Iterator<ConversationState> it = conversations.iterator();
            while (true) {
                if (!it.hasNext()) {
                    this.prefs.edit().putString(KEY_CONVERSATIONS, array.toString()).apply();
                    return;
                }
                ConversationState item = it.next();
                long id = item.getId();
                JSONObject json = new JSONObject().put("id", id).put("kind", item.getKind()).put("title", item.getTitle()).put("unread", item.getUnread()).put("pinned", item.getPinned()).put("muted", item.getMuted());
                // A null last message is stored as id 0, sender id 0 and an empty name, so
                // conversationState can still build a preview from every entry.
                MessagePreview firstPreview = item.getLastMessage();
                JSONObject withMessageId = json.put("lastMessageId", firstPreview != null ? firstPreview.getId() : 0L);
                MessagePreview secondPreview = item.getLastMessage();
                JSONObject withSenderId = withMessageId.put("lastSenderId", secondPreview != null ? secondPreview.getSenderId() : 0L);
                MessagePreview lastMessage = item.getLastMessage();
                String senderName = lastMessage != null ? lastMessage.getSenderName() : null;
                JSONObject withSenderName = withSenderId.put("lastSenderName", senderName == null ? "" : senderName);
                array.put(withSenderName);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Parsing is all or nothing, as in conversationState: one bad entry yields an empty list.
     */
    public final List<CallState> calls() {
        String raw = this.prefs.getString(KEY_CALLS, null);
        if (raw != null) {
            try {
                JSONArray array = new JSONArray(raw);
                List<CallState> calls = new ArrayList<>();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = array.getJSONObject(i);
                    calls.add(parseCall(item));
                }
                return calls;
            } catch (Throwable e) {
                // Unreadable data falls back to an empty list below.
            }
        }
        return Collections.emptyList();
    }

    /**
     * Overwrites the stored call list with exactly the given calls, in order.
     */
    public final void saveCalls(List<CallState> calls) {
        calls.getClass();
        JSONArray array = new JSONArray();
        Iterator<CallState> it = calls.iterator();
        while (it.hasNext()) {
            array.put(toJson(it.next()));
        }
        this.prefs.edit().putString(KEY_CALLS, array.toString()).apply();
    }

    /**
     * Returns null both when no call is stored and when the stored JSON is unreadable.
     */
    public final CallState currentCall() {
        String raw = this.prefs.getString(KEY_CURRENT_CALL, null);
        if (raw == null) {
            return null;
        }
        try {
            return parseCall(new JSONObject(raw));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Passing null removes the key, so currentCall() returns null afterwards.
     */
    public final void saveCurrentCall(CallState call) {
        if (call == null) {
            this.prefs.edit().remove(KEY_CURRENT_CALL).apply();
            return;
        }
        this.prefs.edit().putString(KEY_CURRENT_CALL, toJson(call).toString()).apply();
    }

    /**
     * SharedPreferences has no set-of-long type, so these id sets are kept as string sets and
     * converted by readLongSet and writeLongSet.
     */
    public final Set<Long> locallyDeletedConversationIds() {
        return readLongSet(KEY_LOCALLY_DELETED_IDS);
    }

    public final Set<Long> locallyHiddenMessageIds() {
        return readLongSet(KEY_LOCALLY_HIDDEN_MESSAGE_IDS);
    }

    public final void setLocallyDeletedConversationIds(Set<Long> ids) {
        ids.getClass();
        writeLongSet(KEY_LOCALLY_DELETED_IDS, ids);
    }

    public final void setLocallyHiddenMessageIds(Set<Long> ids) {
        ids.getClass();
        writeLongSet(KEY_LOCALLY_HIDDEN_MESSAGE_IDS, ids);
    }

    public final Set<Long> archivedConversationIds() {
        return readLongSet(KEY_ARCHIVED_IDS);
    }

    public final Set<Long> blockedConversationIds() {
        return readLongSet(KEY_BLOCKED_IDS);
    }

    public final void setArchivedConversationIds(Set<Long> ids) {
        ids.getClass();
        writeLongSet(KEY_ARCHIVED_IDS, ids);
    }

    public final void setBlockedConversationIds(Set<Long> ids) {
        ids.getClass();
        writeLongSet(KEY_BLOCKED_IDS, ids);
    }

    public final long lastSignalId() {
        // Defaults to 0 until a value has been saved.
        return this.prefs.getLong(KEY_LAST_SIGNAL_ID, 0L);
    }

    public final void saveLastSignalId(long id) {
        this.prefs.edit().putLong(KEY_LAST_SIGNAL_ID, id).apply();
    }

    public final long openConversationId() {
        // Defaults to 0 until a value has been saved.
        return this.prefs.getLong(KEY_OPEN_CONVERSATION_ID, 0L);
    }

    public final void setOpenConversationId(long id) {
        this.prefs.edit().putLong(KEY_OPEN_CONVERSATION_ID, id).apply();
    }

    public final boolean isAppInForeground() {
        return this.prefs.getBoolean(KEY_APP_IN_FOREGROUND, false);
    }

    public final void setAppInForeground(boolean inForeground) {
        this.prefs.edit().putBoolean(KEY_APP_IN_FOREGROUND, inForeground).apply();
    }

    /**
     * Removes every key in this file, including the monitor, notification-prompt and foreground
     * flags, not only the synced data. Afterwards isMonitorEnabled falls back to the config
     * default.
     */
    public final void clear() {
        this.prefs.edit().clear().apply();
    }

    public final boolean wasNotificationPromptShown() {
        return this.prefs.getBoolean(KEY_NOTIFICATION_PROMPT_SHOWN, false);
    }

    public final void setNotificationPromptShown(boolean shown) {
        this.prefs.edit().putBoolean(KEY_NOTIFICATION_PROMPT_SHOWN, shown).apply();
    }

    public final boolean isMonitorEnabled() {
        // When nothing has been saved, the default comes from FiniteChatConfig rather than from a
        // constant.
        return this.prefs.getBoolean(KEY_MONITOR_ENABLED, FiniteChatConfig.INSTANCE.monitorEnabledByDefault());
    }

    public final void setMonitorEnabled(boolean enabled) {
        this.prefs.edit().putBoolean(KEY_MONITOR_ENABLED, enabled).apply();
    }

    /**
     * The participant list is always rebuilt empty, while participantCount keeps the stored
     * number. Missing keys read as "" or 0.
     */
    private final CallState parseCall(JSONObject encoded) {
        String id = encoded.optString("id");
        long conversationId = encoded.optLong("conversationId");
        String conversationTitle = encoded.optString("conversationTitle");
        long callerId = encoded.optLong("callerId");
        String callerName = encoded.optString("callerName");
        String kind = encoded.optString("kind");
        String status = encoded.optString("status");
        return new CallState(id, conversationId, conversationTitle, callerId, callerName, kind, status, encoded.optInt("participantCount"), Collections.emptyList());
    }

    private final JSONObject toJson(CallState call) {
        try {
            return new JSONObject().put("id", call.getId()).put("conversationId", call.getConversationId()).put("conversationTitle", call.getConversationTitle()).put("callerId", call.getCallerId()).put("callerName", call.getCallerName()).put("kind", call.getKind()).put("status", call.getStatus()).put("participantCount", call.getParticipantCount());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Entries that do not parse as a long are skipped, so {"12","x","7"} gives {12, 7}. The null
     * check covers getStringSet returning null; the returned set is only read, never modified.
     */
    private final Set<Long> readLongSet(String key) {
        Set<String> rawSet = this.prefs.getStringSet(key, Collections.emptySet());
        if (rawSet == null) {
            rawSet = Collections.emptySet();
        }
        Collection<Long> parsedIds = new ArrayList<>();
        Iterator<String> it = rawSet.iterator();
        while (it.hasNext()) {
            Long id = StringsKt.toLongOrNull(it.next());
            if (id != null) {
                parsedIds.add(id);
            }
        }
        return CollectionsKt.toSet(parsedIds);
    }

    /**
     * Each id is written with String.valueOf, which readLongSet parses back exactly. An empty set
     * stores an empty set rather than removing the key.
     */
    private final void writeLongSet(String key, Set<Long> ids) {
        SharedPreferences.Editor editor = this.prefs.edit();
        Collection<String> values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ids, 10));
        Iterator<Long> it = ids.iterator();
        while (it.hasNext()) {
            long value = it.next().longValue();
            values.add(String.valueOf(value));
        }
        editor.putStringSet(key, CollectionsKt.toSet(values)).apply();
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
