// Stand-in for WorkManager internal class ConstraintProxyUpdateReceiver: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package androidx.work.impl.background.systemalarm;

public class ConstraintProxyUpdateReceiver {
    public static String TAG;
}
