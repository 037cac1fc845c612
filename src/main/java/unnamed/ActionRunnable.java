/*
 * Runnable that calls one of four static G9 methods on a fixed target, chosen by an integer code
 * set at construction.
 */
package unnamed;

import com.ironsource.G9;

public final class ActionRunnable implements Runnable {
    // Selects which G9 callback run() invokes.
    public final int action;
    public final G9 target;

    public ActionRunnable(G9 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Codes 0, 1 and 2 run f, e and h; any other value, negative ones included, falls through
        // to g.
        switch (this.action) {
            case 0:
                G9.f(this.target);
                return;
            case 1:
                G9.e(this.target);
                return;
            case 2:
                G9.h(this.target);
                return;
            default:
                G9.g(this.target);
                return;
        }
    }
}
