/*
 * Keeps per-key state for activity-result requests: a random request code, the current callback
 * and contract, launched keys, and results that arrived with no one to receive them. register
 * assigns a code and delivers any stored results. onActivityResult maps an incoming code back to
 * its key and either delivers a parsed result or keeps the raw one. unregister tears the key down.
 * Subclasses supply onLaunch to start the actual request with the chosen code.
 */
package activityresult;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleEventObserver;

import contract.ResultContract;
import random.DefaultRandom;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ActivityResultRegistry {
    /* Base class for Activity Result registries. */

    public final ActivityResultLauncher register(
            @NonNull final String key,
            @NonNull final ResultContract contract,
            @NonNull final ActivityResultCallback callback) {
        // A key that is registered again keeps its first request code, because generateRequestCode
        // returns early for known keys.
        generateRequestCode(key);

        keyToCallback.put(key, new CallbackContract(contract, callback));

        if (pendingResults.containsKey(key)) {
            final Object parsedOutput = pendingResults.get(key);
            pendingResults.remove(key);
            callback.onActivityResult(parsedOutput);
        }

        final ActivityResult pendingResult = pendingResultsBundle.getParcelable(key);
        if (pendingResult != null) {
            pendingResultsBundle.remove(key);
            callback.onActivityResult(contract.parseResult(
                    pendingResult.resultCode, pendingResult.data));
        }

        return new ActivityResultLauncher(this, key, contract, 1);
    }


    public abstract void onLaunch(
            final int requestCode,
            @NonNull ResultContract contract,
            Parcelable input
    );


    /**
     * Maps each request code to the key it was generated for.
     */
    public final HashMap<Integer, String> requestCodeToKey = new HashMap<>();

    /**
     * Maps each key to its request code.
     */
    public final HashMap<String, Integer> keyToRequestCode = new HashMap<>();

    /**
     * Lifecycle observers added per key; unregister removes all of them together.
     */
    public final HashMap<String, LifecycleContainer> keyToLifecycleContainer = new HashMap<>();

    /**
     * Keys whose request is still waiting for a result. doDispatch delivers only for keys listed
     * here, and unregister keeps their request codes so a late result can still be routed.
     */
    public ArrayList<String> launchedKeys = new ArrayList<>();
    @SuppressWarnings("TransientFieldInNonSerializableClass")
    public transient final HashMap<String, CallbackContract> keyToCallback =
            new HashMap<>();
    /**
     * Parsed outputs waiting for a callback. pendingResultsBundle instead holds raw ActivityResult
     * values, which are parsed by whichever contract picks them up.
     */
    public final HashMap<String, Object> pendingResults = new HashMap<>();
    public final Bundle pendingResultsBundle = new Bundle();

    public final void generateRequestCode(String key) {
        if (keyToRequestCode.get(key) != null) return;

        // Pick a random request code of at least 65536 that is not in use yet
        int requestCode = DefaultRandom.instance.getRandom().nextInt(2147418112);
        while (requestCodeToKey.containsKey(requestCode + 65536)) {
            requestCode = DefaultRandom.instance.getRandom().nextInt(2147418112);
        }
        requestCode = requestCode + 65536;
        requestCodeToKey.put(requestCode, key);
        keyToRequestCode.put(key, requestCode);
    }

    public final boolean onActivityResult(int requestCode,
                                          int resultCode,
                                          @Nullable Intent data) {
        final String key = requestCodeToKey.get(requestCode);
        // false tells the caller that this registry does not know the request code.
        if (key == null) {
            return false;
        }

        doDispatch(key, resultCode, data, keyToCallback.get(key));
        return true;
    }

    @SuppressWarnings("unchecked")
    private void doDispatch(String key, int resultCode, @Nullable Intent data,
                            @Nullable CallbackContract callbackAndContract) {
        // Delivery needs both a registered callback and a pending launch. A result for a stopped
        // key or for a key never launched goes to the else branch.
        if (callbackAndContract != null
                && callbackAndContract.callback != null
                && launchedKeys.contains(key)) {
            callbackAndContract.callback.onActivityResult(
                    callbackAndContract.contract.parseResult(resultCode, data));
            // After the key is removed, a second result with the same code is stored rather than
            // delivered.
            launchedKeys.remove(key);

        } else {
            // Remove any parsed result that we may have previously stored
            pendingResults.remove(key);
            // The newest raw result replaces any earlier one for the key, so only one stored
            // result survives per key.
            pendingResultsBundle.putParcelable(key, new ActivityResult(resultCode, data));
        }
    }


    public final void unregister(@NonNull String key) {
        // Remove any request code mapping
        if (!launchedKeys.contains(key)) {
            final Integer rc = keyToRequestCode.remove(key);
            if (rc != null) { requestCodeToKey.remove(rc); }
        }
        // Remove any pending callback
        keyToCallback.remove(key);
        // Remove any parsed results
        if (pendingResults.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": "
                    + pendingResults.get(key));
            pendingResults.remove(key);
        }
        // Remove any unparsed results
        if (pendingResultsBundle.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": "
                    + pendingResultsBundle.getParcelable(key));
            pendingResultsBundle.remove(key);
        }
        // Remove our own lifecycle observer
        LifecycleContainer lifecycleContainer = keyToLifecycleContainer.get(key);
        if (lifecycleContainer != null) {
            ArrayList<LifecycleEventObserver> observers = lifecycleContainer.observers;
            // Each observer is passed to lifecycle.b; afterwards the list is cleared and the
            // container entry dropped.
            for (LifecycleEventObserver observer : observers) {
                lifecycleContainer.lifecycle.b(observer);
            }
            observers.clear();
            keyToLifecycleContainer.remove(key);
        }
    }
}
