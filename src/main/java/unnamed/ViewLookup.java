/*
 * Lazily resolves one child view of a privacy sheet, the id field choosing which of seven resource
 * ids is looked up on each invoke.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.megazoomcamera.xzoom.R;

public final class ViewLookup extends AbstractFunction implements Function0 {
    public final int id;
    public final PrivacySheetView view;

    public ViewLookup(PrivacySheetView privacySheetView, int i) {
        super(0);
        this.id = i;
        this.view = privacySheetView;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        View view = this.view;
        // Cases 0 and 2 return layouts, 1 a plain View, and 3 to 5 text views; the default returns
        // the title text view for 6 and any other id. Each call searches the hierarchy again, and
        // findViewById gives null if nothing matches.
        switch (i) {
            case 0:
                return (LinearLayout) view.findViewById(R.id.bmPrivacySheetActionButtonsContainer);
            case 1:
                return view.findViewById(R.id.bmPrivacySheetClose);
            case 2:
                return (LinearLayout) view.findViewById(R.id.bmPrivacySheetFooterContainer);
            case 3:
                return (TextView) view.findViewById(R.id.bmPrivacySheetFooterText);
            case 4:
                return (TextView) view.findViewById(R.id.bmPrivacySheetFooterTitle);
            case 5:
                return (TextView) view.findViewById(R.id.bmPrivacySheetSubtitle);
            default:
                return (TextView) view.findViewById(R.id.bmPrivacySheetTitle);
        }
    }
}
