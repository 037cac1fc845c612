/*
 * Builds a notification action from a label and a PendingIntent, using a fixed drawable as its
 * icon, an empty extras Bundle, and true for both showsUserInterface and allowGeneratedReplies.
 * Most of the constructor works out the icon's type, so that a value from the icon can be recorded
 * in iconType when that type is 2.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.ironsource.adapters.unityads.R;

import java.lang.reflect.InvocationTargetException;

public final class NotificationAction {

    public boolean allowGeneratedReplies;
    public IconCompat icon;
    public int iconType;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final boolean showsUserInterface;
    public final CharSequence title;

    public NotificationAction(String actionName, PendingIntent actionListener) {
        IconCompat smallIcon = IconCompat.b(R.drawable.common_full_open_on_phone);
        Bundle bundle = new Bundle();
        this.allowGeneratedReplies = true;
        this.icon = smallIcon;
        int iconType = smallIcon.a;
        // -1 sends the lookup to the platform object held by the icon: API 28 and up read it
        // through IconApi28, API 23 to 27 call getType reflectively, and older releases keep -1.
        if (iconType == -1) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 23) {
                Object notificationObj = smallIcon.b;
                if (sdkInt >= 28) {
                    iconType = IconApi28.getType(notificationObj);
                } else {
                    try {
                        iconType = (Integer) notificationObj.getClass().getMethod("getType", new Class[0]).invoke(notificationObj, new Object[0]);
                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                        // A failed reflective lookup is logged and leaves the type at -1, so
                        // iconType is not set.
                        Log.e("IconCompat", "Unable to get icon type " + notificationObj, e);
                    }
                }
            }
        }
        if (iconType == 2) {
            this.iconType = smallIcon.c();
        }
        this.title = NotificationText.of(actionName);
        this.actionIntent = actionListener;
        this.extras = bundle;
        this.showsUserInterface = true;
        this.allowGeneratedReplies = true;
    }
}
