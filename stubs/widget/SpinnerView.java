// Stand-in for an AndroidX AppCompat internal filed as widget.SpinnerView (AppCompatSpinner): a
// framework Spinner with the popup that shows its choices, which the spinner opens with its text
// direction and alignment.
package widget;

import android.content.Context;
import android.widget.Spinner;

public class SpinnerView extends Spinner {
    public interface Popup {
        boolean isShowing();

        void show(int textDirection, int textAlignment);
    }

    public Popup popup;

    public SpinnerView(Context context) {
        super(context);
    }

    public Popup getInternalPopup() {
        return popup;
    }
}
