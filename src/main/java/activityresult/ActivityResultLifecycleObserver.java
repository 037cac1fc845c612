/*
 * Ties one registered callback to a LifecycleOwner's events by editing the registry's shared maps
 * directly. ON_START puts the key back in keyToCallback and delivers any result stored while no
 * callback was active. ON_STOP takes the key out, so new results are stored instead of delivered.
 * ON_DESTROY unregisters the key entirely.
 */
package activityresult;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import contract.ResultContract;

/**
 * Lifecycle observer that observes callbacks registered to an
 * {@link ActivityResultRegistry}, dispatching new activity results as they come in.
 */
public final class ActivityResultLifecycleObserver implements LifecycleEventObserver {
    @NonNull
    public final String key;
    @NonNull
    public final ActivityResultCallback callback;
    @NonNull
    public final ResultContract contract;
    @NonNull
    public final ActivityResultRegistry registry;

    public ActivityResultLifecycleObserver(@NonNull ActivityResultRegistry registry,
                                           @NonNull String key,
                                           @NonNull ActivityResultCallback callback,
                                           @NonNull ResultContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (Lifecycle.Event.ON_START.equals(event)) {
            // The callback is registered before stored results are delivered, so the key is live
            // again for results that arrive from this point on.
            registry.keyToCallback.put(key, new CallbackContract(contract, callback));
            if (registry.pendingResults.containsKey(key)) {
                // The entry is removed before the callback runs, so it is delivered only once;
                // containsKey is used so a stored null output is still delivered.
                Object pendingResult = registry.pendingResults.get(key);
                registry.pendingResults.remove(key);
                callback.onActivityResult(pendingResult);
            }

            // Raw results are parsed with this observer's contract when they are delivered, not
            // when they arrived.
            ActivityResult activityResult = registry.pendingResultsBundle.getParcelable(key);
            if (activityResult != null) {
                registry.pendingResultsBundle.remove(key);
                callback.onActivityResult(contract.parseResult(
                        activityResult.resultCode,
                        activityResult.data));
            }
            return;
        }

        if (Lifecycle.Event.ON_STOP.equals(event)) {
            // While stopped, doDispatch finds no callback and stores incoming results in
            // pendingResultsBundle until the next ON_START.
            registry.keyToCallback.remove(key);
            return;
        }

        if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            registry.unregister(key);
        }
    }
}
