/*
 * Registers broadcast receivers through Context, and adds a package-specific permission when a
 * receiver must not be exported and the caller gave none. Foreground-service starts are passed to
 * Context unchanged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;

public abstract class ReceiverCompat {

    public static Intent registerReceiver(Context context,
                                          BroadcastReceiver receiver,
                                          IntentFilter filter,
                                          String broadcastPermission,
                                          Handler scheduler,
                                          int flags) {
        // This permission path applies only when RECEIVER_NOT_EXPORTED is set and no permission
        // was given. Package app.pkg yields app.pkg.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, and
        // registration then uses the overload that takes no flags.
        if ((flags & Context.RECEIVER_NOT_EXPORTED) != 0 && broadcastPermission == null) {
        	String packageName = context.getPackageName();
        	String permission = packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
            if (PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return context.registerReceiver(receiver, filter, permission, scheduler);
            }
            // If the app does not hold that permission, the message naming it goes to
            // SwitchDispatcher.throwRuntime; null is returned only if that call returns.
            SwitchDispatcher.throwRuntime(
                    StringUtils.concat("Permission ",
                    		permission,
                    		" is required by your application to receive broadcasts, please add it to your manifest")
                    		);
            return null;
        }
        // Only the RECEIVER_VISIBLE_TO_INSTANT_APPS bit of flags is passed on; every other bit,
        // including the export flags, is dropped.
        return context.registerReceiver(
                receiver, filter, broadcastPermission, scheduler, flags & Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
    }

    public static ComponentName startForegroundService(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }

}
