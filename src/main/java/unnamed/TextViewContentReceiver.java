/*
 * Inserts received content into a TextView's editable text. The first item that yields text
 * replaces the current selection, and each later item is added after a newline at the selection
 * end.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public final class TextViewContentReceiver implements OnReceiveContentListener {
    @Override
    public final ContentPayload onReceive(View view, ContentPayload contentPayload) {
        // Level 3 is Log.DEBUG, so the payload is only logged when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + contentPayload);
        }
        ContentInfo contentInfoCompat = contentPayload.compat;
        // Content with source 2 is handed back unchanged, without touching the text.
        if (contentInfoCompat.getSource() == 2) {
            return contentPayload;
        }
        ClipData clip = contentInfoCompat.getClip();
        int whichContentHandler = contentInfoCompat.getFlags();
        TextView editableTextView = (TextView) view;
        Editable editable = (Editable) editableTextView.getText();
        Context context = editableTextView.getContext();
        boolean replacedText = false;
        int i2 = 0;
        while (i2 < clip.getItemCount()) {
            ClipData.Item item = clip.getItemAt(i2);
            CharSequence coerceToText = (whichContentHandler & 1) != 0 ? item.coerceToText(context) : item.coerceToStyledText(context);
            // Items that coerce to null are skipped and do not count as the first insertion.
            if (coerceToText != null) {
                // flag 1 asks for plain text, so styling is dropped
                if ((whichContentHandler & 1) != 0 && (coerceToText instanceof Spanned)) {
                    coerceToText = coerceToText.toString();
                }
                if (!replacedText) {
                    // Start and end are ordered and clamped at 0, so a backwards selection or a
                    // missing one (-1) still gives a valid range: a selection from 5 back to 2
                    // replaces 2..5.
                    int iMax = Math.max(0, Math.min(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable)));
                    int iMax2 = Math.max(0, Math.max(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable)));
                    Selection.setSelection(editable, iMax2);
                    editable.replace(iMax, iMax2, coerceToText);
                    replacedText = true;
                } else {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), coerceToText);
                }
            }
            i2++;
        }
        // Null is returned after the loop whether or not any item produced text; only source 2
        // returns the payload.
        return null;
    }
}
