/*
 * Shows a countdown value as text by replacing a placeholder in a format string with an integer,
 * and measures itself as zero by zero whenever its text is empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class CountdownTextView extends StyledTextView {

    /**
     * Defaults to "%1.0fs", so position 5 shows "5s"; a style's textFormat can replace it.
     */
    public String format;

    public CountdownTextView(Context context) {
        super(context);
        format = "%1.0fs";
    }

    @Override
    public void setStyle(TextStyle _style) {
        super.setStyle(_style);
        // A null textFormat keeps the format already in use.
        final String format_ = _style.textFormat;
        if (null != format_) {
            format = format_;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // if there is no text to show then the text view has no size
        if (TextUtils.isEmpty(getText())) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        } else {
            // compute size as usual
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setProgress(int position) {
        // This is a literal String.replace, not String.format, so a format without "%1.0f" is
        // shown unchanged; setRemaining behaves identically.
        setText(format.replace("%1.0f", String.valueOf(position)));
    }

    public void setRemaining(int position) {
        setText(format.replace("%1.0f", String.valueOf(position)));
    }
}
