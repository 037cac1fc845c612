/*
 * Button that shows a tinted action icon in its right-hand compound-drawable slot.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.drarilia.megazoomcamera.xzoom.R;

public final class IconButton extends Button {
    public IconButton(Context context) {
        super(context);
    }

    public final void setActionIcon(Drawable icon) {
        // The tint is applied to every non-null icon, bitmap or not.
        int tintColor = DeviceUtils2.getColorCompat(getContext(), R.color.bm_privacy_button_icon_color);
        if (icon != null) {
            if (icon instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
                // A bitmap icon that is not already targetSize square is scaled to fit inside that
                // box, keeping its aspect ratio. For example, with a 72 px target a 144x96 bitmap
                // gets scale min(0.5, 0.75) = 0.5 and becomes 72x48.
                int targetSize = DeviceUtils2.dpToPx(getContext(), 24.0f);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (!(width == targetSize && height == targetSize)) {
                    float scale = Math.min((float) targetSize / (float) width, (float) targetSize / (float) height);
                    icon = new BitmapDrawable(getContext().getResources(), Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true));
                }
            }
            // mutate() keeps the tint from spreading to other drawables that share the same
            // constant state.
            icon = icon.mutate();
            icon.setTint(tintColor);
        }
        // A null icon clears the right-hand drawable.
        setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, icon, (Drawable) null);
    }
}
