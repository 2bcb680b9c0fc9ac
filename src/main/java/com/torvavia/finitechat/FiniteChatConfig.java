/*
 * Holds fixed app settings: timing and size limits, the chat server address and the set of hosts
 * the app may navigate to. It also checks URLs and hosts against those settings. The static
 * initializer builds the host set before any method can read it, and isAllowedNavigation relies on
 * isAllowedHost for its host test. attachmentUrl resolves relative attachment paths against the
 * chat server address.
 */
package com.torvavia.finitechat;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FiniteChatConfig {
    public static final int $stable = 0;
    /**
     * 5242880 is 5 × 1024 × 1024 bytes.
     */
    public static final long attachmentLimitBytes = 5242880;
    public static final long callRefreshIntervalMs = 2000;
    public static final FiniteChatConfig INSTANCE;
    public static final int messagePageSize = 80;
    public static final long refreshIntervalMs = 4000;
    public static final Uri chatUri;
    private static final Set<String> allowedHosts;

    public final Uri getChatUri() {
        return chatUri;
    }

    public final Set<String> getAllowedHosts() {
        return allowedHosts;
    }

    public final boolean monitorEnabledByDefault() {
        return true;
    }

    public static boolean hasFcmConfiguration() {
        return false;
    }

    /**
     * The scheme must equal lowercase https exactly, because the comparison is case-sensitive; a
     * null URI, or one with no scheme or no host, is rejected.
     */
    public static boolean isAllowedNavigation(Uri uri) {
        return uri != null && Intrinsics.areEqual(uri.getScheme(), "https") && isAllowedHost(uri.getHost());
    }

    /**
     * Trims the host and lowercases it with Locale.US, so the mapping does not depend on device
     * language, then does an exact set lookup. An input of " Sub.Example " therefore matches an
     * entry sub.example, but a deeper subdomain of an entry does not. Null or blank input gives
     * false.
     */
    public static boolean isAllowedHost(String host) {
        CharSequence lowered;
        String trimmed;
        if (host == null || (trimmed = StringsKt.trim(host).toString()) == null) {
            lowered = null;
        } else {
            lowered = trimmed.toLowerCase(Locale.US);
        }
        CharSequence normalized = lowered == null ? "" : lowered;
        return normalized.length() > 0 && allowedHosts.contains(normalized);
    }

    public final String attachmentUrl(String path) {
        if (StringsKt.startsWith(path, "https://", true)) {
            return path;
        }
        return Uri.parse(StringsKt.trimEnd(chatUri.toString(), '/') + "/").buildUpon().encodedPath(StringsKt.trimStart(path, '/')).build().toString();
    }

    static {
        INSTANCE = new FiniteChatConfig();
        // The system property "finitechat.chatUrl" points the app at another server, such as the
        // stand-in on this machine; without it the shipped host is used.
        chatUri = Uri.parse(System.getProperty("finitechat.chatUrl", "https://chat.app.example"));
        // Splits with no limit. Each entry is trimmed and lowercased the same way isAllowedHost
        // normalizes its input, and empty entries are dropped, so the lookup compares like with
        // like.
        List<String> hostParts = StringsKt.split("chat.app.example,accounts.app.example,drive.app.example,media-sfu-1.app.example,media-sfu-2.app.example", new char[]{','}, false, 0);
        ArrayList<String> hosts = new ArrayList<>();
        for (String part : hostParts) {
            String trimmed = StringsKt.trim(part).toString();
            String lowered = trimmed.toLowerCase(Locale.US);
            String host = lowered.length() > 0 ? lowered : null;
            if (host != null) {
                hosts.add(host);
            }
        }
        // Duplicate entries collapse into one in the set.
        allowedHosts = CollectionsKt.toSet(hosts);
    }

    private FiniteChatConfig() {
    }
}
