/*
 * Registers the app's notification channels. create sets up fixed calls and system channels, then
 * the global message and mention channels. Message channels take an id that embeds a settings
 * revision from NotificationPrefsStore. Because an app cannot change a channel's sound or
 * vibration once the channel exists, a settings change is applied by creating a channel under a
 * new id and deleting the one recorded for the same scope. The setters in NotificationPrefsStore
 * bump a revision and then call ensureMessageChannel, which keeps this replacement going.
 */
package com.torvavia.finitechat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class NotificationChannels {
    /**
     * This is the single shared instance, and NotificationPrefsStore calls through it.
     */
    public static final NotificationChannels INSTANCE = new NotificationChannels();
    public static final int $stable = 0;
    public static final String MESSAGES_BASE = "finitechat.messages";
    public static final String MENTIONS_BASE = "finitechat.mentions";
    public static final String CALLS = "finitechat.calls";
    public static final String SYSTEM = "finitechat.system";

    private NotificationChannels() {
    }

    public final void create(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }
        // Element 0 is the calls channel, and the following lines configure only that one. The
        // system channel keeps platform defaults at low importance.
        List<NotificationChannel> channels = CollectionsKt.listOf(new NotificationChannel[]{new NotificationChannel(CALLS, context.getString(R.string.notification_channel_calls), NotificationManager.IMPORTANCE_HIGH), new NotificationChannel(SYSTEM, context.getString(R.string.notification_channel_system), NotificationManager.IMPORTANCE_LOW)});
        channels.get(0).setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channels.get(0).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
        channels.get(0).enableVibration(true);
        // The values are alternating wait/vibrate durations in milliseconds: start at once, buzz
        // 700, pause 600, buzz 700, pause 600.
        channels.get(0).setVibrationPattern(new long[]{0, 700, 600, 700, 600});
        channels.get(0).setBypassDnd(true);
        // The calls channel must be fully configured before this call, because its sound and
        // vibration cannot be changed by the app afterwards.
        notificationManager.createNotificationChannels(channels);
        NotificationPrefsStore notificationPrefsStore = new NotificationPrefsStore(context);
        // The global message channel and the global mention channel are both ensured, so each has
        // its own id and its own last-channel record.
        ensureMessageChannel(context, notificationPrefsStore, null, false);
        ensureMessageChannel(context, notificationPrefsStore, null, true);
    }

    /**
     * Returns the channel id for conversationId, or for the global scope when it is null. An id
     * that is already registered is returned untouched. Otherwise the channel is created and the
     * previous revision's channel is removed.
     */
    public final String ensureMessageChannel(Context context, NotificationPrefsStore prefs, Long conversationId, boolean isMention) {
        String base = isMention ? MENTIONS_BASE : MESSAGES_BASE;
        // Example: conversation 42, mention, global revision 3 and conversation revision 1 give
        // key "finitechat.mentions.conv42" and channel id "finitechat.mentions.conv42.r3.1".
        String key = base + "." + (conversationId != null ? "conv" + conversationId.longValue() : "global");
        // A conversation's channel also reads the global sound and vibration switches, so its
        // revision includes the global one.
        String revision = conversationId != null ? prefs.globalRevision() + "." + prefs.conversationRevision(conversationId.longValue()) : String.valueOf(prefs.globalRevision());
        // The revision suffix yields a new channel whenever the settings change
        String channelId = key + ".r" + revision;
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Without a NotificationManager the id is still returned but nothing is created or
        // recorded. An existing channel means the current settings are already in place.
        if (notificationManager == null || notificationManager.getNotificationChannel(channelId) != null) {
            return channelId;
        }
        String name;
        if (isMention) {
            name = context.getString(R.string.notification_channel_mentions);
        } else {
            name = context.getString(R.string.notification_channel_messages);
        }
        String soundUri;
        // A per-conversation sound override wins. Without one, or for the global scope, the global
        // sound URI is used.
        if (conversationId == null || (soundUri = prefs.conversationSoundUri(conversationId.longValue())) == null) {
            soundUri = prefs.soundUri();
        }
        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH);
        if (prefs.isSoundEnabled()) {
            channel.setSound(resolveSoundUri(soundUri), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
        } else {
            // Sound off is expressed as a null sound, which makes the channel silent.
            channel.setSound(null, null);
        }
        boolean vibrateEnabled = prefs.isVibrateEnabled();
        channel.enableVibration(vibrateEnabled);
        if (!vibrateEnabled) {
            // With vibration disabled, a single zero-length entry is set as the pattern alongside
            // enableVibration(false).
            channel.setVibrationPattern(new long[]{0});
        }
        notificationManager.createNotificationChannel(channel);
        // Remove the channel of the previous revision
        String lastChannelId = prefs.lastChannelId(key);
        // Only the channel last recorded for this same key is deleted, so conversation, global,
        // mention and message scopes never remove each other's channels.
        if (lastChannelId != null && !lastChannelId.equals(channelId)) {
            notificationManager.deleteNotificationChannel(lastChannelId);
        }
        // The record is stored after creation so the next revision knows which channel to delete.
        prefs.setLastChannelId(key, channelId);
        return channelId;
    }

    /**
     * A null, blank or "default" value maps to the system default notification sound. So does a
     * string that Uri.parse rejects.
     */
    public final Uri resolveSoundUri(String soundUri) {
        if (soundUri != null && !StringsKt.isBlank(soundUri) && !Intrinsics.areEqual(soundUri, NotificationPrefsStore.DEFAULT_SOUND)) {
            Uri parsed;
            try {
                parsed = Uri.parse(soundUri);
            } catch (Throwable th) {
                parsed = null;
            }
            return parsed == null ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : parsed;
        }
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
}
