/*
 * The three chat-screen tabs in declaration order: chats, calls, contacts. getEntries lists them
 * once.
 */
package com.torvavia.finitechat;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ChatTab {
    CHATS,
    CALLS,
    CONTACTS;
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @org.jetbrains.annotations.NotNull()
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
