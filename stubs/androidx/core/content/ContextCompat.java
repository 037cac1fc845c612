// Stand-in for AndroidX Core androidx.core.content.ContextCompat: checkSelfPermission answers with
// the context's own Context.checkSelfPermission (PERMISSION_GRANTED or PERMISSION_DENIED).
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
