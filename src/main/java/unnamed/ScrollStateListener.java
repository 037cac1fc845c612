/*
 * Snaps the pager once a scroll that actually moved the view comes to rest.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollStateListener extends ScrollListenerBase {
    public final SnapPager pager;
    public boolean scrolled;

    public ScrollStateListener(SnapPager snapPager) {
        this.pager = snapPager;
        this.scrolled = false;
    }

    @Override // unnamed.ScrollListenerBase
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // State 0 is RecyclerView's idle state; clearing the flag first keeps repeated idle
        // callbacks from snapping again.
        if (i != 0 || !this.scrolled) {
            return;
        }
        this.scrolled = false;
        this.pager.snapToTargetExistingView();
    }

    @Override // unnamed.ScrollListenerBase
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // Zero-delta callbacks do not count as movement.
        if (i != 0 || i2 != 0) {
            this.scrolled = true;
        }
    }
}
