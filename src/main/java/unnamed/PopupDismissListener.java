/*
 * When the popup closes, detaches the given global layout listener from the anchor view's
 * ViewTreeObserver, so it stops firing for a popup that is no longer shown.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener
{
    public final PopupMenuController popup;
    public final GlobalLayoutWatcher layoutListener;

    public PopupDismissListener( final PopupMenuController popup, final GlobalLayoutWatcher layoutListener )
    {
        super();
        this.popup = popup;
        this.layoutListener = layoutListener;
    }

    @Override
    public final void onDismiss()
    {
        // The observer is fetched from the anchor at dismissal time rather than held from when the
        // listener was added.
        final ViewTreeObserver viewTreeObserver = this.popup.anchorView.getViewTreeObserver();
        if ( viewTreeObserver != null )
        {
            viewTreeObserver.removeGlobalOnLayoutListener( this.layoutListener );
        }
    }
}
