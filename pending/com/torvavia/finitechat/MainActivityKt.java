package com.torvavia.finitechat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

import unnamed.EmptyList;
import unnamed.IntentCompat;
import unnamed.ModifierUtil;
import unnamed.ShareSizeResolver;
import unnamed.StringUtil;

public final class MainActivityKt {
    /**
     * Builds a share from an incoming intent. A missing text extra becomes "", and any action
     * other than a single or multiple send yields no items.
     */
    static final PendingShare parsePendingShare(Context context, Intent intent) {
        String text = intent.getStringExtra("android.intent.extra.TEXT");
        if (text == null) {
            text = "";
        }
        ArrayList<PendingShareItem> items = new ArrayList<>();
        String action = intent.getAction();
        if (action != null) {
            // The hash only narrows the match, and the equals check in each case decides it.
            switch (action.hashCode()) {
                case -1173264947:
                    if (action.equals(Intent.ACTION_SEND)) {
                        // API 33 and above read the stream through the typed getter, and older
                        // levels use the untyped one.
                        Uri uri = Build.VERSION.SDK_INT >= 33 ? (Uri) IntentCompat.getStream(intent) : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (uri != null) {
                            PendingShareItem item = toPendingShareItem(uri, context);
                            if (item != null) {
                                items.add(item);
                            }
                        }
                    }
                    break;
                case -58484670:
                    if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                        // Stays empty when the stream list extra is missing, so the share then
                        // carries text only.
                        Iterable uris = EmptyList.INSTANCE;
                        if (Build.VERSION.SDK_INT >= 33) {
                            Iterable streamList = IntentCompat.getStreamList(intent);
                            if (streamList != null) {
                                uris = streamList;
                            }
                        } else {
                            Iterable parcelableArrayListExtra = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                            if (parcelableArrayListExtra != null) {
                                uris = parcelableArrayListExtra;
                            }
                        }
                        // Elements are assumed to be Uri. Any other element type fails here with a
                        // ClassCastException.
                        for (Uri uri : (Iterable<Uri>) uris) {
                            PendingShareItem item = toPendingShareItem(uri, context);
                            if (item != null) {
                                items.add(item);
                            }
                        }
                    }
                    break;
            }
        }
        return new PendingShare(text, items);
    }

    /**
     * The name falls back to "Shared file". A directory's type counts as unknown, so the
     * resolver's type is used instead. A null or blank type becomes "application/octet-stream".
     */
    private static final PendingShareItem toPendingShareItem(Uri uri, final Context context) {
        ShareSizeResolver shareSizeResolver = new ShareSizeResolver(9);
        shareSizeResolver.context = context;
        shareSizeResolver.uri = uri;
        String displayName = ModifierUtil.queryString(context, uri, "_display_name");
        String name = displayName == null ? "Shared file" : displayName;
        String mimeType = ModifierUtil.queryString(context, uri, "mime_type");
        if ("vnd.android.document/directory".equals(mimeType)) {
            mimeType = null;
        }
        if (mimeType == null) {
            // Fall back to the resolver's type, then to a generic binary type
            String type = context.getContentResolver().getType(uri);
            if (type == null) {
                type = "";
            }
            mimeType = StringUtil.isBlank(type) ? "application/octet-stream" : type;
        }
        return new PendingShareItem(uri, name, mimeType, shareSizeResolver.resolveSize());
    }
}
