/*
 * Wraps one ValueAdapter in a final field set at construction.
 */
package unnamed;

public final class ValueHolder {
    public final ValueAdapter value;

    public ValueHolder(ValueAdapter adapter) {
        this.value = adapter;
    }
}
