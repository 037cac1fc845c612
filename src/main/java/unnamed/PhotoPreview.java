package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The thumbnail of the last photo or video, shown in previewView. thumbnailSize is the height
 * the camera screen's layout gives it; lastSize is the size the view was last given.
 */
public final class PhotoPreview {
    public final int kind;
    public Size lastSize;
    public ImageView previewView;
    public int thumbnailSize;
    // The room the camera screen's layout gives the thumbnail (GlobalLayoutHandler)
    public int areaHeight, halfMargin, margin;

    public PhotoPreview(int kind) {
        this.kind = kind;
    }

    /**
     * Shows bitmap thumbnailSize high and as wide as its aspect ratio gives, and keeps it as
     * filesDir/thumbnail.jpg, where the camera screen finds it again on its next start.
     */
    public final void showThumbnail(Activity activity, Bitmap bitmap) {
        Size size = new Size(thumbnailSize * bitmap.getWidth() / bitmap.getHeight(), thumbnailSize);
        activity.runOnUiThread(() -> {
            // The view is laid out again only when the size changes
            if (!size.equals(lastSize)) {
                ViewGroup.LayoutParams params = previewView.getLayoutParams();
                params.width = size.getWidth();
                params.height = size.getHeight();
                previewView.setLayoutParams(params);
                lastSize = size;
            }
            previewView.setImageBitmap(bitmap);
        });
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "thumbnail.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException ignored) {
        }
    }
}
