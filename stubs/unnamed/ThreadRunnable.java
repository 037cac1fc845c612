// Stand-in for library internal class ThreadRunnable: only the members unnamed/BackgroundTask.java and unnamed/SerialExecutor.java call; the real class is not in this tree.
// Kind 21 is SerialExecutor's wrapper: it runs the command, then lets the executor start the next one.
package unnamed;

public class ThreadRunnable implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public ThreadRunnable(int kind, Object first, Object second) {
        this(kind, first, second, false);
    }

    public ThreadRunnable(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 21) {
            try {
                ((Runnable) second).run();
            } finally {
                ((SerialExecutor) first).runNext();
            }
        }
    }
}
