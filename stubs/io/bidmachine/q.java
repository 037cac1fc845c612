// Stand-in for BidMachine SDK internal class q: only the members unnamed/TaskRunnable.java calls; the real class is not in this tree.
package io.bidmachine;

import unnamed.AdLoader;

public class q implements Runnable {
    public q(AdLoader loader) {
    }

    @Override
    public void run() {
    }
}
