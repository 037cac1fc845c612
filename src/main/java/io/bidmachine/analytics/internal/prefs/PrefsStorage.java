/*
 * Storage backed by SharedPreferences; keys and non-null values pass through CryptoUtils.encrypt
 * before JsonUtils writes them. Reads encrypt the key the same way to locate the entry, so a
 * lookup finds a stored value only when encrypt gives the same output for the same key each time.
 * Stored values are decrypted on the way out.
 */
package io.bidmachine.analytics.internal.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import io.bidmachine.analytics.internal.reflect.CryptoUtils;

import unnamed.ArgsMarker;
import unnamed.JsonUtils;

public final class PrefsStorage implements Storage {
    private final SharedPreferences prefs;

    public PrefsStorage(Context context, String name, int mode) {
        this(context.getSharedPreferences(name, mode));
    }

    // Default-arguments constructor: bit 2 selects the default name, bit 4 the default mode.
    public PrefsStorage(Context context, String name, int mode, int defaultsMask, ArgsMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? "BidMachinePrefExt" : name, (defaultsMask & 4) != 0 ? 0 : mode);
    }

    private PrefsStorage(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    /**
     * Any throwable from decryption is turned into null, which get then replaces with the default
     * value.
     */
    private final String decrypt(String value) {
        try {
            return CryptoUtils.decrypt(value);
        } catch (Throwable ignored) {
            return null;
        }
    }

    private final String encrypt(String value) {
        return CryptoUtils.encrypt(value);
    }

    @Override
    public void put(String key, String value) {
        JsonUtils.put(prefs, encrypt(key), value != null ? encrypt(value) : null);
    }

    @Override
    public String get(String key, String defaultValue) {
        String v = JsonUtils.get(prefs, encrypt(key));
        if (v != null) {
            v = decrypt(v);
            // An entry that exists but cannot be decrypted is reported as the default, the same as
            // an absent key.
            return (v != null) ? v : defaultValue;
        }
        return defaultValue;
    }
}
