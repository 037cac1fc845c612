/*
 * Routes each touch on a view to one of four static handlers on the ad activity, chosen by the
 * mode fixed at construction, and returns that handler's result as the consumed flag.
 */
package compat.misc;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.ads.rendering.InMobiAdActivity;

/**
 * Forwards touch events to one of the activity's handlers, selected by mode.
 */
public final class AdTouchListener implements View.OnTouchListener {
   public final int mode;
   public final InMobiAdActivity activity;

   public AdTouchListener(InMobiAdActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      // Modes 0, 1 and 2 pick a, b and c; any other value, negative ones included, goes to d.
      switch (this.mode) {
         case 0:
            return InMobiAdActivity.a(this.activity, view, event);
         case 1:
            return InMobiAdActivity.b(this.activity, view, event);
         case 2:
            return InMobiAdActivity.c(this.activity, view, event);
         default:
            return InMobiAdActivity.d(this.activity, view, event);
      }
   }
}
