package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the camera screen. It adds nothing to AppCompatActivity: MainActivity uses the
 * Activity members (showDialog, onCreateDialog, runOnUiThread ...) through it.
 */
public class BaseActivity extends AppCompatActivity {
}
