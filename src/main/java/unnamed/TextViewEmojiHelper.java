package unnamed;

import android.text.InputFilter;
import android.widget.TextView;

/**
 * Forwards to the delegate only once the shared configuration exists.
 */
public final class TextViewEmojiHelper extends DebugLog {
    public final TextViewHelperDelegate mHelper;

    public TextViewEmojiHelper(TextView textView) {
        this.mHelper = new TextViewHelperDelegate(textView);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        if (HelperConfig.instance == null) {
            return inputFilterArr;
        }
        return this.mHelper.getFilters(inputFilterArr);
    }

    @Override
    public final boolean isEnabled() {
        return this.mHelper.enabled;
    }

    @Override
    public final void setOption(boolean z) {
        if (HelperConfig.instance == null) {
            return;
        }
        this.mHelper.setOption(z);
    }

    @Override
    public final void setEnabled(boolean z) {
        boolean z2 = HelperConfig.instance != null;
        TextViewHelperDelegate helper = this.mHelper;
        if (z2) {
            helper.setEnabled(z);
        } else {
            helper.enabled = z;
        }
    }
}
