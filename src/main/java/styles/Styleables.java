package styles;

import com.drarilia.megazoomcamera.xzoom.R;

/** Attribute sets read by the app's own views. */
public final class Styleables {
    // Index 0 is cornerRadius.
    public static final int[] ROUNDED_IMAGE_VIEW = R.styleable.RoundedImageView;

    private Styleables() {
    }
}
