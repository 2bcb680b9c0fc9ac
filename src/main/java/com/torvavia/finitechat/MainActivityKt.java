/*
 * Turns an incoming share intent into a PendingShare that holds the shared text and one item per
 * stream URI. parsePendingShare picks the single-stream or multi-stream path from the intent
 * action. Each URI goes through toPendingShareItem, which asks the content resolver for a display
 * name, MIME type and size through queryString and resolveSize. A failed lookup falls back to a
 * default value and does not drop the item.
 */
package com.torvavia.finitechat;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;

import androidx.core.content.IntentCompat;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.text.StringsKt;

public final class MainActivityKt {
    /**
     * The text defaults to an empty string when EXTRA_TEXT is absent. Any action other than the
     * two sends, or a null action, yields an empty item list.
     */
    static final PendingShare parsePendingShare(Context context, Intent intent) {
        String text = intent.getStringExtra("android.intent.extra.TEXT");
        if (text == null) {
            text = "";
        }
        ArrayList<PendingShareItem> items = new ArrayList<>();
        String action = intent.getAction();
        if (action != null) {
            // The switch is on the action's hash, but the equals check inside each case is what
            // selects a branch, so an action with only a matching hash falls through with no
            // items.
            switch (action.hashCode()) {
                case -1173264947:
                    if (action.equals(Intent.ACTION_SEND)) {
                        // From TIRAMISU on, the typed IntentCompat lookup is used; older releases
                        // use the untyped extra and cast it to Uri.
                        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? IntentCompat.getParcelableExtra(intent, Intent.EXTRA_STREAM, Uri.class) : (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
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
                        // Starts empty, so a SEND_MULTIPLE intent without a stream list adds no
                        // items instead of failing.
                        Iterable uris = Collections.emptyList();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Iterable streamList = IntentCompat.getParcelableArrayListExtra(intent, Intent.EXTRA_STREAM, Uri.class);
                            if (streamList != null) {
                                uris = streamList;
                            }
                        } else {
                            Iterable untypedStreamList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                            if (untypedStreamList != null) {
                                uris = untypedStreamList;
                            }
                        }
                        // The cast is needed because the list is held as a raw Iterable to cover
                        // both the typed and untyped lookups.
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

    private static final PendingShareItem toPendingShareItem(Uri uri, final Context context) {
        String displayName = queryString(context, uri, "_display_name");
        // A provider that gives no display name still yields an item, named "Shared file".
        String name = displayName == null ? "Shared file" : displayName;
        String mimeType = queryString(context, uri, "mime_type");
        // A directory MIME type is discarded, so such an entry takes the resolver-type fallback
        // below.
        if ("vnd.android.document/directory".equals(mimeType)) {
            mimeType = null;
        }
        if (mimeType == null) {
            // Fall back to the resolver's type, then to a generic binary type
            String type = context.getContentResolver().getType(uri);
            if (type == null) {
                type = "";
            }
            // Example: the resolver returns null, which becomes "", which is blank, so the type
            // becomes "application/octet-stream".
            mimeType = StringsKt.isBlank(type) ? "application/octet-stream" : type;
        }
        return new PendingShareItem(uri, name, mimeType, resolveSize(context, uri));
    }

    /**
     * Reads one column of the first row the provider returns for the URI, or null when the
     * provider has no such row or column, or refuses the query.
     */
    private static String queryString(Context context, Uri uri, String column) {
        // Only the one requested column is projected, and try-with-resources closes the cursor on
        // every path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int index = cursor.getColumnIndex(column);
            // The index is negative when the provider ignores the projection. A SQL NULL also maps
            // to null rather than to a string.
            return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The provider's size column, else the length of the opened file, else -1 when unknown.
     */
    private static long resolveSize(Context context, Uri uri) {
        // The size column is read as a string and parsed. A value such as "abc" throws
        // NumberFormatException and falls through to opening the file.
        String size = queryString(context, uri, OpenableColumns.SIZE);
        if (size != null) {
            try {
                return Long.parseLong(size);
            } catch (NumberFormatException ignored) {
            }
        }
        try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            // getLength itself can report AssetFileDescriptor.UNKNOWN_LENGTH, which is -1, so -1
            // stays the single "unknown" value.
            return descriptor == null ? -1L : descriptor.getLength();
        } catch (Exception e) {
            return -1L;
        }
    }
}
