/*
 * Keeps one app-wide on/off switch for forcing the bottom inset to zero, stored in snapshot state
 * and read or written only through the singleton's getter and setter.
 */
package com.torvavia.finitechat;

import unnamed.ComposeStateFactory;
import unnamed.MutableState;
import unnamed.SnapshotPolicies;

public final class DebugInsetOverride {
    public static final int $stable = 0;
    public static final DebugInsetOverride INSTANCE = new DebugInsetOverride();
    /**
     * Backed by snapshot state, so anything that reads it during composition sees later changes.
     * Starts false.
     */
    private static final MutableState forceZeroBottomInsetState = ComposeStateFactory.createState(Boolean.FALSE, SnapshotPolicies.defaultPolicy);

    private DebugInsetOverride() {
    }

    public final boolean getForceZeroBottomInset() {
        // The cast holds because the private state starts as a Boolean and the setter stores only
        // Booleans.
        return ((Boolean) forceZeroBottomInsetState.getValue()).booleanValue();
    }

    public final void setForceZeroBottomInset(boolean forceZeroBottomInset) {
        // Writing through the state lets composition that read the getter pick up the new value.
        forceZeroBottomInsetState.setValue(Boolean.valueOf(forceZeroBottomInset));
    }
}
