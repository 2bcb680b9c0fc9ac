package com.torvavia.finitechat;

import unnamed.EnumEntryList;
import unnamed.SharedHelpers;

enum ChatTab {
    CHATS,
    CALLS,
    CONTACTS;
    
    /**
     * Built once from values(), so the order is CHATS, CALLS, CONTACTS.
     */
    private static final EnumEntryList $ENTRIES = SharedHelpers.entriesOf(values());
    
    @org.jetbrains.annotations.NotNull()
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
