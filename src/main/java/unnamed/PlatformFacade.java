/*
 * Static helpers that cast objects to platform types, return a platform class or field, and throw
 * exceptions whose message is a prefix followed by the given values. As a Supplier, get returns a
 * fixed message about platform data accessed before init. throwIoException raises a checked
 * IOException without declaring it.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AnimatedImageDrawable;
import android.icu.number.LocalizedNumberFormatter;

import java.io.IOException;

public final class PlatformFacade implements Supplier {

    @Override
    public Object get() {
        return "Access to platform data before init";
    }

    /**
     * Each cast throws ClassCastException for a value of another type; null passes through as
     * null.
     */
    public static MeasurementManager asMeasurementManager(Object value) {
        return (MeasurementManager) value;
    }

    public static AnimatedImageDrawable asAnimatedImageDrawable(Object value) {
        return (AnimatedImageDrawable) value;
    }

    public static LocalizedNumberFormatter asLocalizedNumberFormatter(Object value) {
        return (LocalizedNumberFormatter) value;
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    /**
     * The message is the prefix, then value, then other, joined by StringBuilder, so nulls appear
     * as null. For example, prefix "bad: ", value 3 and other "x" give "bad: 3x".
     */
    public static void throwIllegalState(Object value, Object other, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).append(other).toString());
    }

    /**
     * Builds the IOException and rethrows it at once through sneakyThrow, so the checked exception
     * escapes without a throws clause, unlike throwIoExceptionWithArgs, which declares it.
     */
    public static void throwIoException(Object value, String prefix) {
        try {
            throw new IOException(new StringBuilder(prefix).append(value).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwRuntimeException(String prefix, Object value, Throwable cause) {
        throw new RuntimeException(new StringBuilder(prefix).append(value).toString(), cause);
    }

    public static Class getMeasurementManagerClass() {
        return MeasurementManager.class;
    }

    public static int getMinSdkVersion(ApplicationInfo applicationInfo) {
        return applicationInfo.minSdkVersion;
    }

    /**
     * Throws MissingValueException with no message.
     */
    public static void throwMissingValue() {
        throw new MissingValueException();
    }

    /**
     * Same message order and exception type as throwIllegalState(Object, Object, String).
     */
    public static void throwIllegalStateWithArgs(Object value, Object other, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).append(other).toString());
    }

    public static void throwIoExceptionWithArgs(Object value, String prefix) throws IOException {
        throw new IOException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwIllegalArgument(Object value, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so any throwable, checked ones included, is
        // thrown unchanged. The return type lets callers write throw sneakyThrow(...) as a
        // statement.
        throw (T) thrown;
    }
}
