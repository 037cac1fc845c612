/*
 * Runnable that, when run, passes its target and flag to one of three static methods of
 * com.ironsource.sb, chosen by action: 0 and 1 pick their own methods, and any other value picks
 * the third.
 */
package unnamed;

public final class SbActionRunnable implements Runnable {

    public final int action;
    public final boolean flag;
    public final com.ironsource.sb target;

    public SbActionRunnable(com.ironsource.sb target, boolean z, int i) {
        this.action = i;
        this.target = target;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                com.ironsource.sb.d(this.target, this.flag);
                return;
            case 1:
                com.ironsource.sb.f(this.target, this.flag);
                return;
            default:
                com.ironsource.sb.g(this.target, this.flag);
                return;
        }
    }
}
