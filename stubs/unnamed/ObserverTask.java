// Stand-in for ad-SDK internal class ObserverTask: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

public class ObserverTask implements Runnable {
    public ObserverTask(AdViewObserver observer, int kind) {
    }

    @Override
    public void run() {
    }
}
