/*
 * Static one-line wrappers over Notification.Builder and Notification.Action.Builder setters. Each
 * passes its value straight through and returns the builder the setter returns, so the calls can
 * be chained.
 */
package unnamed;

import android.app.Notification;
import android.widget.RemoteViews;

public abstract class NotificationBuilders
{
	public static Notification.Action.Builder setGeneratedReplies(Notification.Action.Builder builder, boolean allow)
	{
		return builder.setAllowGeneratedReplies(allow);
	}

	/**
	 * Sets the expanded layout; setCustomContentView below sets the collapsed one, and
	 * setCustomHeadsUpContentView sets the heads-up one.
	 */
	public static Notification.Builder setCustomBigContentView(Notification.Builder builder, RemoteViews views)
	{
		return builder.setCustomBigContentView(views);
	}

	public static Notification.Builder setCustomContentView(Notification.Builder builder, RemoteViews views)
	{
		return builder.setCustomContentView(views);
	}

	public static Notification.Builder setCustomHeadsUpContentView(Notification.Builder builder, RemoteViews views)
	{
		return builder.setCustomHeadsUpContentView(views);
	}

	public static Notification.Builder setRemoteInputHistory(Notification.Builder builder, CharSequence[] history)
	{
		return builder.setRemoteInputHistory(history);
	}
}
