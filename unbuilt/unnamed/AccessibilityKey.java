/*
 * Pairs a key string with a Function2 action and a mutable enabled flag. The one-argument
 * constructor uses KeyDefaults.DEFAULT_ACTION, and enabled stays false unless the three-argument
 * constructor sets it.
 */
package unnamed;

public final class AccessibilityKey {
    public boolean enabled;
    public final Function2 action;
    public final String key;

    public AccessibilityKey(String key) {
        this(key, KeyDefaults.DEFAULT_ACTION);
    }

    public AccessibilityKey(String key, boolean enabled, Function2 action) {
        this(key, action);
        this.enabled = enabled;
    }

    public AccessibilityKey(String key, Function2 action) {
        this.key = key;
        this.action = action;
    }

    @Override
    public final String toString() {
        return "AccessibilityKey: " + this.key;
    }
}
