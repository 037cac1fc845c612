package permission;

import android.content.Context;
import android.os.Process;

/** Permission check for this process; 0 (PERMISSION_GRANTED) means granted. */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
