// Stand-in for ad-SDK internal class CompletionLatch (unnamed/CompletionLatch.java in src/main/java stays out of the build: it needs the BidMachine SDK): only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package unnamed;

import java.util.concurrent.CountDownLatch;

public class CompletionLatch {
    public CompletionLatch(CountDownLatch latch, int kind) {
    }
}
