/*
 * Static wrappers that read power-save mode from a PowerManager and turn a Locale into its BCP 47
 * language tag.
 */
package unnamed;

import android.os.PowerManager;

import java.util.Locale;

public abstract class SystemUtils {

    public static boolean isPowerSaveEnabled(PowerManager manager) {
        return manager.isPowerSaveMode();
    }

    public static String getLanguageTag(Locale locale) {
        return locale.toLanguageTag();
    }
}
