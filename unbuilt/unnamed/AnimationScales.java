/*
 * Supplies a per-Context state that tracks the system animator duration scale, and a lookup for a
 * ViewOwner stored in a view's tag. getAnimationScale builds the state once for each context and
 * caches it in a shared map. On a cache miss it registers an observer on the global
 * animator_duration_scale setting, feeding a channel through a main-looper handler into a flow,
 * then turns that flow into a state seeded with the setting's current value.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.util.LinkedHashMap;

public abstract class AnimationScales {
    /**
     * Keyed by Context and shared by every caller; every read and write in this class happens
     * while synchronized on the map itself, and nothing here removes entries.
     */
    public static final LinkedHashMap instanceCache = new LinkedHashMap();

    public static final ViewOwner findTaggedOwner(View view) {
        // Gives null both when the tag is missing and when it holds an object of another type.
        Object tag = view.getTag(R.id.view_tree_saved_state_registry_owner);
        if (tag instanceof ViewOwner) {
            return (ViewOwner) tag;
        }
        return null;
    }

    public static final AnimationScaleState getAnimationScale(Context context) {
        LinkedHashMap linkedHashMap = instanceCache;
        AnimationScaleState scaleState;
        // Holding the lock across both the lookup and the insert means concurrent callers for the
        // same context end up sharing one state instead of registering two observers.
        synchronized (linkedHashMap) {
            Object cached = linkedHashMap.get(context);
            if (cached == null) {
                ContentResolver contentResolver = context.getContentResolver();
                Uri scaleUri = Settings.Global.getUriFor("animator_duration_scale");
                ScaleChannel channel = CoroutineLauncher.createChannel(-1, 6, null);
                Handler handler = HandlerFactory.create(Looper.getMainLooper());
                ScaleChangeListener scaleChangeListener = new ScaleChangeListener(channel, handler);
                ScaleFlow flow = new ScaleFlow(new ScaleObserver(contentResolver, scaleUri, scaleChangeListener, channel, context, null), 1);
                Dispatcher dispatcher = DispatcherProvider.getDispatcher();
                DefaultDispatcher defaultDispatcher = DispatcherHolder.DEFAULT;
                // The initial value is read straight from the setting, defaulting to 1.0 when
                // absent, so the state holds a value before the observer reports any change.
                cached = ModifierUtil.createStateFlow(flow, new CoroutineContextRef(ScopeFactory.createScope(dispatcher, ContextHolder.CONTEXT)), new SubscriptionTimeout(0L, Long.MAX_VALUE), Float.valueOf(Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f)));
                linkedHashMap.put(context, cached);
            }
            scaleState = (AnimationScaleState) cached;
        }
        return scaleState;
    }
}
