package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.WeakHashMap;

/**
 * The property animators started for views, by view; an entry goes when its view is collected.
 */
public final class ViewAnimatorRegistry {
    public static final WeakHashMap<View, ViewPropertyAnimator> animators = new WeakHashMap<>();
}
