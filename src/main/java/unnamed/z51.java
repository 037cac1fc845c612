/*
 * Keeps one selected index in g. Each r call leaves g alone unless m reports true for it at the
 * current elapsed time. In that case g moves to the highest index below b for which m is false,
 * and hu3.e is called when no such index exists.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;

public final class z51 extends bn {
    public int g;

    public z51(k83 group, int[] tracks) {
        super(group, tracks);
    }

    @Override // unnamed.bn
    public final void r(long j, long j2, long j3, List list, wq1[] items) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (!m(this.g, elapsedRealtime)) {
            return;
        }
        // The scan starts at b - 1 and walks down to 0, so the highest qualifying index wins.
        for (int i = this.b - 1; i >= 0; i--) {
            if (!m(i, elapsedRealtime)) {
                this.g = i;
                return;
            }
        }
        hu3.e();
    }

    @Override // unnamed.bn
    public final int n() {
        return this.g;
    }

    @Override // unnamed.bn
    public final int t() {
        // Always 0, whatever the state of g.
        return 0;
    }

    @Override // unnamed.bn
    public final Object q() {
        return null;
    }
}
