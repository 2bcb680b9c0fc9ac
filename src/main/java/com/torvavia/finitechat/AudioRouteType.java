package com.torvavia.finitechat;

import unnamed.EnumEntryList;
import unnamed.SharedHelpers;

// Enumeration of audio outputs or inputs.
public enum AudioRouteType {
    EARPIECE,
    SPEAKER,
    BLUETOOTH,
    WIRED;
    
    /**
     * Built once from values(), so the entries follow the declaration order.
     */
    private static final EnumEntryList $ENTRIES = SharedHelpers.entriesOf(values());
    
    @org.jetbrains.annotations.NotNull()
    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
