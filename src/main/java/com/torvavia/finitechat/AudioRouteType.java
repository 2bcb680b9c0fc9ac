/*
 * Lists four audio routes: earpiece, speaker, Bluetooth and wired. getEntries returns a list that
 * is built once from values().
 */
package com.torvavia.finitechat;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// Enumeration of audio outputs or inputs.
public enum AudioRouteType {
    EARPIECE,
    SPEAKER,
    BLUETOOTH,
    WIRED;
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    
    @org.jetbrains.annotations.NotNull()
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
