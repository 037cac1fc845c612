/*
 * Defers ya.b for mode 0 or ya.a for any other mode, on the ya given at construction.
 */
package app.callbacks;

import com.inmobi.media.ya;

public final class YaActionRunnable implements Runnable {

    public final int mode;

    public final ya target;

    /**
     * Mode comes first here, unlike the other mode-taking runnables in this package, which take
     * the target first.
     */
    public YaActionRunnable(int mode, ya target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ya.b(this.target);
                break;
            default:
                ya.a(this.target);
                break;
        }
    }
}
