// Stand-in for WorkManager class Worker: only the members unnamed/TaskRunnable.java and unnamed/BackgroundTask.java call; the real class is not in this tree.
package androidx.work;

import futures.ResultFuture;

import unnamed.LoadResult2;

public class Worker {
    public Settable a;

    public LoadResult2 a() {
        return null;
    }

    public ResultFuture startWork() {
        return null;
    }

    // The type of field a: takes the work's result or its failure.
    public static class Settable {
        public void h(Object result) {
        }

        public void j(Throwable error) {
        }
    }
}
