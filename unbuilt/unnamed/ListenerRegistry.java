/*
 * Keeps listeners in a copy-on-write list, plus a map from each listener to the binding that
 * attached it. Removing a listener detaches that binding's handle from its target and then runs
 * onChanged.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public final HashMap bindings = new HashMap();
    public final Runnable onChanged;
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public ListenerRegistry(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public final boolean hasActiveListener() {
        // Every listener must be a CallbackListener. Returns true as soon as one owner is active,
        // and false for an empty list.
        for (Listener listener : (CopyOnWriteArrayList<Listener>) this.listeners) {
            if (((CallbackListener) listener).owner.isActive()) {
                return true;
            }
        }
        return false;
    }

    public final void unregister(Listener listener) {
        this.listeners.remove(listener);
        Binding binding = (Binding) this.bindings.remove(listener);
        if (binding != null) {
            binding.target.remove(binding.handle);
            binding.handle = null;
        }
        // Runs even when the listener was never registered.
        this.onChanged.run();
    }
}
