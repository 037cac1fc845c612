/*
 * One broadcast receiver class serving several kinds of target object, with the type given at
 * construction choosing the branch for types 0 to 7 and a default for all other values. Each
 * branch casts target to the class it expects, so a target of the wrong class for its type throws
 * ClassCastException on the first broadcast. Most branches act inline, while types 5 and 7 hand
 * the work to an executor. Types 1 and 2 skip the sticky value replayed at registration, and the
 * default branch unregisters the receiver after its first broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class DispatchReceiver extends BroadcastReceiver {
    public final int type;
    public final Object target;

    public DispatchReceiver(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (this.type) {
            // Notifies the callback without looking at the intent at all.
            case 0: {
                ((ReceiverCallback)this.target).onBroadcast();
                return;
            }
            case 1: {
                // isInitialStickyBroadcast is true for the current sticky value delivered at
                // registration; skipping it means the watcher only hears about changes after it
                // starts listening.
                if (this.isInitialStickyBroadcast()) {
                    return;
                }
                // Capabilities are rebuilt from the intent together with the watcher's stored
                // attributes and routed device, then pushed to the watcher.
                final CapabilitiesWatcher watcher = (CapabilitiesWatcher)this.target;
                watcher.onCapabilitiesChanged(CapabilitiesReader.read(context, intent,
                        (CapabilityAttributes)watcher.attributes, (RoutedDevice)watcher.routedDevice));
                return;
            }
            case 2: {
                // Same flow as type 1, but through the compat reader with compat attribute and
                // device types, still on a CapabilitiesWatcher target.
                if (this.isInitialStickyBroadcast()) {
                    return;
                }
                final CapabilitiesWatcher watcher2 = (CapabilitiesWatcher)this.target;
                watcher2.onCompatCapabilitiesChanged(CompatCapabilitiesReader.read(context, intent,
                        (CompatAttributes)watcher2.attributes, (CompatRoutedDevice)watcher2.routedDevice));
                return;
            }
            case 3: {
                // A null intent is dropped, so the handler is only ever called with a non-null
                // intent.
                if (intent == null) {
                    return;
                }
                ((IntentHandler)this.target).handleIntent(intent);
                return;
            }
            case 4: {
                if (intent != null) {
                    if (intent.getAction() != null) {
                        // Only the connectivity-change action triggers a refresh; null intents,
                        // null actions and other actions are ignored. The tracker re-reads its
                        // state and stores the result.
                        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                            LogTagFactory.get().debug(NetworkStateTracker.TAG, "Network broadcast received");
                            final NetworkStateTracker tracker = (NetworkStateTracker)this.target;
                            tracker.setState(tracker.readState());
                        }
                    }
                }
                return;
            }
            // The work runs on the holder's executor through a DispatchRunnable that is given this
            // receiver and the context.
            case 5: {
                ((ExecutorHolder)this.target).executor.execute(new DispatchRunnable(0, this, context));
                return;
            }
            case 6: {
                final NetworkTypeMonitor monitor = (NetworkTypeMonitor)this.target;
                // Derives a network type code n from the active network, then hands it to the
                // monitor.
                final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
                int n;
                // A missing ConnectivityManager gives 0, as does a SecurityException thrown while
                // the active network is read.
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = null;
                    try {
                        activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // A missing or disconnected active network gives 1.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            // Mapping by getType(): 1 gives 2, 6 gives 5, 9 gives 7, types 0, 4
                            // and 5 are refined by subtype, and any other type gives 8.
                            switch (activeNetworkInfo.getType()) {
                                default: {
                                    n = 8;
                                    break;
                                }
                                case 9: {
                                    n = 7;
                                    break;
                                }
                                case 6: {
                                    n = 5;
                                    break;
                                }
                                case 0:
                                case 4:
                                case 5: {
                                    // Example: type 0 with subtype 13 yields 5, subtype 2 yields
                                    // 3, subtype 18 yields 2, and subtype 16 or 19 matches no case
                                    // and yields 6.
                                    switch (activeNetworkInfo.getSubtype()) {
                                        default: {
                                            n = 6;
                                            break;
                                        }
                                        // Subtype 20 yields 9 only when sdkInt is at least 29; on
                                        // lower levels it yields 0.
                                        case 20: {
                                            if (PlatformInfo.sdkInt >= 29) {
                                                n = 9;
                                                break;
                                            }
                                            n = 0;
                                            break;
                                        }
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 14:
                                        case 15:
                                        case 17: {
                                            n = 4;
                                            break;
                                        }
                                        case 13: {
                                            n = 5;
                                            break;
                                        }
                                        case 1:
                                        case 2: {
                                            n = 3;
                                            break;
                                        }
                                        case 18: {
                                            n = 2;
                                            break;
                                        }
                                    }
                                    break;
                                }
                                case 1: {
                                    n = 2;
                                    break;
                                }
                            }
                        }
                        else {
                            n = 1;
                        }
                    }
                    catch (SecurityException ex) {
                        n = 0;
                    }
                }
                else {
                    n = 0;
                }
                // On sdkInt 31 and up, a result of 5 is not stored directly:
                // Api31NetworkHelper.refineNetworkType receives the context and monitor instead,
                // and updateNetworkType is skipped. Both type 6 and mobile subtype 13 reach this
                // path.
                if (PlatformInfo.sdkInt >= 31 && n == 5) {
                    Api31NetworkHelper.refineNetworkType(context, monitor);
                }
                else {
                    monitor.updateNetworkType(n);
                }
                return;
            }
            case 7: {
                final RefreshScheduler scheduler = (RefreshScheduler)this.target;
                // Runs a RefreshTask for this scheduler on the shared RefreshScheduler executor
                // instead of doing the refresh inside onReceive.
                RefreshScheduler.EXECUTOR.execute(new RefreshTask(scheduler, 2));
                return;
            }
            default: {
                // Unregistering first makes this a one-shot receiver; the pending task is then
                // dispatched on the primary channel.
                context.unregisterReceiver(this);
                final DispatchContext dispatchContext = EventDispatcher.defaultContext;
                EventDispatcher.dispatch(EventChannels.primary, (PendingTask)this.target);
                return;
            }
        }
    }
}
