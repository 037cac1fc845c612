package unnamed;

import android.os.Build;

public final class ApiCompat {

    /**
     * Guards the OutputConfiguration stream use cases, which exist from API 33 (TIRAMISU) on.
     */
    public static void checkOutputConfiguration() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            throw new UnsupportedOperationException("OutputConfiguration stream use cases need API 33");
        }
    }
}
