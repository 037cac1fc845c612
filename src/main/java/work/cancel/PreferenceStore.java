package work.cancel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed wrapper over the app's one preferences file. Every screen opens the same file, so a key
 * written by one screen is read by the others. The setters take the value first and the key
 * second, except putBoolean, which takes the key first.
 */
public final class PreferenceStore {
    public static final String FILE_NAME = "ZoomCamera";

    public final SharedPreferences sharedPreferences;

    public PreferenceStore(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    public final void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public final void putInt(int value, String key) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public final void putLong(long value, String key) {
        sharedPreferences.edit().putLong(key, value).apply();
    }
}
