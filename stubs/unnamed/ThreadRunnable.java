// Stand-in for library internal class ThreadRunnable: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class ThreadRunnable implements Runnable {
    public ThreadRunnable(int kind, Object first, Object second) {
    }

    @Override
    public void run() {
    }
}
