/*
 * Holds the platform SDK level, read once by reflection, so the class loads even where
 * android.os.Build is absent.
 */
package unnamed;

public abstract class SdkVersion {

    public static final Integer sdkInt;

    static {
        Integer sdkIntValue;
        Class<?> reflectedSdkVersionClass = null;
        try {
            reflectedSdkVersionClass = Class.forName("android.os.Build$VERSION");
            Object sdkIntObject = reflectedSdkVersionClass.getField("SDK_INT").get(null);
            sdkIntValue = sdkIntObject instanceof Integer ? (Integer) sdkIntObject : null;
        } catch(Throwable t) {
            sdkIntValue = null;
        }
        // A missing class or field, a non-Integer value, or a value of zero or below all give
        // null.
        sdkInt = sdkIntValue != null && sdkIntValue > 0 ? sdkIntValue : null;
    }

}
