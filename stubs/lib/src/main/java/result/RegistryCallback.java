/* Stand-in for the outside result registration observer: when its lifecycle is destroyed, the
 * key leaves the registry. */
package result;

import activity.ActivityResultRegistry;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class RegistryCallback implements LifecycleEventObserver {
    private final ActivityResultRegistry registry;
    private final String key;

    /**
     * Ignores callback and contract; androidx's observer registers them on ON_START and drops them
     * on ON_STOP.
     */
    public RegistryCallback(ActivityResultRegistry registry, String key, core.ResultCallback callback, RequestPermission contract) {
        this.registry = registry;
        this.key = key;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            registry.launchedKeys.remove(key);
            Object code = registry.keyToRequestCode.remove(key);
            if (code != null) {
                registry.requestCodeToKey.remove(code);
            }
            registry.keyToCallbacks.remove(key);
        }
    }
}
