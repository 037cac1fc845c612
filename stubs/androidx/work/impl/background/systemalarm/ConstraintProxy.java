// Stand-in for WorkManager internal class ConstraintProxy and its nested proxy receivers: only the members unnamed/BackgroundTask.java calls; the real class is not in this tree.
package androidx.work.impl.background.systemalarm;

public class ConstraintProxy {
    public static class BatteryNotLowProxy {
    }

    public static class BatteryChargingProxy {
    }

    public static class StorageNotLowProxy {
    }

    public static class NetworkStateProxy {
    }
}
