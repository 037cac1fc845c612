/*
 * A launch check that runs the app's launcher activity under Robolectric with native graphics. It
 * resolves the activity from the package manager and builds each screen it reaches. While a screen
 * finishes after starting another, it follows the next started intent, up to five hops. It then
 * gives background work three seconds and prints the visible view tree of the screen left showing.
 * Only when the launch.png property names a file and the window has a size does it draw that
 * window into a PNG.
 */
package com.drarilia.megazoomcamera.xzoom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the manifest's launcher activity the way a home screen
 * does, follows the screens it starts, prints the view tree of the screen that shows and, with
 * -Dlaunch.png=FILE, saves a PNG of it. Not matched by surefire's default includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        String pkg = context.getPackageName();
        // setPackage keeps the query to this app's own activities; when there are several, the
        // first match is used.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), 0);
        if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(pkg, found.get(0).activityInfo.name);
        Activity shown = null;
        // Five hops at most, so screens that keep forwarding to each other cannot loop forever.
        for (int hops = 0; intent != null && hops < 5; hops++) {
            // The class is loaded from the intent's component name. asSubclass fails on a name
            // that is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // Runs what the screen posted while it was being set up, so the intents it starts are
            // recorded before being read.
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            System.out.println("Started " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The walk stops at a screen that stays open, or at one that finishes without starting
            // anything. Only a finishing screen that started another is followed.
            if (!activity.isFinishing() || next == null) {
                shown = activity;
                break;
            }
            intent = next;
        }
        // Reached only when all five hops finished and each started another screen.
        if (shown == null) throw new AssertionError("no screen stayed open");
        // Let work the screen started in the background (such as loading the camera list) post its results.
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 100 ms give real threads about three seconds, with the main looper
            // drained after each round.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Showing " + shown.getClass().getName() + " (title: " + shown.getTitle() + ")");
        print(root, "");
        String png = System.getProperty("launch.png");
        // The PNG is skipped when the property is missing or empty, or when the window was never
        // laid out to a size.
        if (png != null && !png.isEmpty() && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with all its children, for both GONE and
        // INVISIBLE.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a runtime exception for an id with no resource
                // entry, such as one made at run time, and the line is then printed without a
                // name.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        // Each line reads like TextView #title [0,24 320x48] "Zoom": the class, the id name, the
        // position in the parent, the size, then any text.
        line.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are printed one level deeper, with two more spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
