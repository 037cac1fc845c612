package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Base activity that routes back presses to {@link #handleBack()}.
 */
public abstract class BaseBackActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// This local is read but never used afterwards.
    	WindowStyle windowStyle = WindowStyles.current;
        Window wnd = getWindow();
        if (wnd != null) {
            // The opaque black background is set before the styler and super.onCreate run.
            wnd.setBackgroundDrawable(new ColorDrawable(0xFF000000));
        }
        ActivityStyler.apply(this);
        
        super.onCreate(savedInstanceState);
        
        // The hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Register a callback to handle back invocation with the appropriate priority
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    new OnBackInvokedCallback() {
                        @Override
                        public void onBackInvoked() {
                        	handleBack();
                        }
                    });
        }


    }

    /**
     * Subclasses can override this to handle back button events.
     */
    public void handleBack() {
    	// intentionally no-op
    }

    /**
     * Marked final so that subclasses customise back handling only through handleBack, which does
     * nothing by default.
     */
    @Override
    public final void onBackPressed() {
        handleBack();
    }

}
