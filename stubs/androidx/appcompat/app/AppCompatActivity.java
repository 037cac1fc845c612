// Stand-in for AndroidX AppCompat androidx.appcompat.app.AppCompatActivity: the base class of the
// app's screens. The app calls nothing on it that android.app.Activity lacks, so it is a plain
// Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
