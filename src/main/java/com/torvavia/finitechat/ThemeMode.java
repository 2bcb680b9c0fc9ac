package com.torvavia.finitechat;

import unnamed.BottomSheetComposable;
import unnamed.EnumEntries;

/**
 * Stored by name in ThemeStore. Renaming a constant resets saved choices to SYSTEM.
 */
public enum ThemeMode {
    SYSTEM,
    LIGHT,
    DARK;

    private static final EnumEntries $ENTRIES = BottomSheetComposable.enumEntries(values());

    ThemeMode() {
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
