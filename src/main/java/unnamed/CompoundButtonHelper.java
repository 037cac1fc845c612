package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

/** Helper for reading the button drawable of a {@link CompoundButton}. */
public abstract class CompoundButtonHelper {

    /**
     * Reads the drawable directly from the button, with no fallback of its own.
     */
    public static Drawable getButtonDrawable(CompoundButton button) {
        return button.getButtonDrawable();
    }
}
