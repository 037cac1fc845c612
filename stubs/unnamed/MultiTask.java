// Stand-in for ad-SDK internal class MultiTask: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class MultiTask implements Runnable {
    public MultiTask(Object first, Object second, Object third, int kind) {
    }

    @Override
    public void run() {
    }
}
