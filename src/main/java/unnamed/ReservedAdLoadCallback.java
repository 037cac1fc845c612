/*
 * Completes an ad load by handing over an ad already reserved for the given NetworkAdUnit. The
 * type fixes how owner is read: type 0 treats it as a ReservedAdSlot, and any other type as an
 * InternalAdLoader. A successful loadAd attaches a weakly held listener, stores the ad in activeAd
 * and passes its view to the callback; release, dismiss and getExtras then act on activeAd. A
 * failed lookup reports a load error and queues an AdUnitRunnable on the owner's task queue.
 */
package unnamed;

import android.text.TextUtils;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.ContextProvider;
import io.bidmachine.ExpirationHandler;
import io.bidmachine.NetworkAdUnit;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ReservedAdLoadCallback extends BaseAdAdapter {

    /**
     * Type 0 takes the reserved-slot path, while 1 and every other value take the InternalAdLoader
     * path in loadAd, release and dismiss; getExtras special-cases only 1.
     */
    public final int type;
    public final Object owner;

    /**
     * Set only by a successful loadAd and cleared by release; while it is null, release and
     * dismiss do nothing.
     */
    public ExpirationHandler.Listener activeAd;

    public ReservedAdLoadCallback(Object component, int type) {
        super();
        this.type = type;
        owner = component;
    }

    @Override
    public final void loadAd(ContextProvider contextProvider,
                       AdRequestHandler callback,
                       AdLoadRequest request,
                       AdParams adParams,
                       NetworkAdUnit adUnit) {
        // Later steps also cast the callback to AdProcessCallbackAdapter and ViewAdLoadCallback,
        // so a callback of any other type throws ClassCastException there.
        AdLoadCallback loadCallback = (AdLoadCallback) callback;
        switch (type) {
            case 0:
                String adUnitId = adParams.getString("ad_unit_id");
                String score = adParams.getString("score");
                String price = adParams.getString("price");
                // The parameters are checked in order and only the first empty or null one is
                // reported; for example, with score and price both empty, only score is reported.
                if (TextUtils.isEmpty(adUnitId)) {
                    ((AdProcessCallback) ((AdProcessCallbackAdapter) loadCallback).callback)
                            .processLoadFail(LoadError.missingParameter("ad_unit_id"));
                } else if (TextUtils.isEmpty(score)) {
                    ((AdProcessCallback) ((AdProcessCallbackAdapter) loadCallback).callback)
                            .processLoadFail(LoadError.missingParameter("score"));
                } else if (TextUtils.isEmpty(price)) {
                    ((AdProcessCallback) ((AdProcessCallbackAdapter) loadCallback).callback)
                            .processLoadFail(LoadError.missingParameter("price"));
                } else {
                    ReservedAdSlot slot = (ReservedAdSlot) owner;
                    // The visibility source is switched only when the slot has not already handled
                    // visibility.
                    if (!slot.visibilityHandled) {
                        ((AdProcessCallback) ((AdProcessCallbackAdapter) loadCallback).callback)
                                .setVisibilitySource(VisibilitySource.BidMachine);
                    }

                    AdNotifier notifier = new AdNotifier(loadCallback);
                    ReservedGamAd internalGam = ((ReservedGamAdStore) slot.adStore).getReserved(adUnit);
                    // With no reserved ad for this unit, AdUnitRunnable variant 3 is queued on the
                    // slot's task queue and the failure is reported through notifier with no ad.
                    if (internalGam == null) {
                        TaskRunner.execute((TaskQueue) slot.taskQueue, new AdUnitRunnable(adUnit, 3));
                        ReservedAdSlot.notifyLoadFailed(
                                notifier,
                                null,
                                LoadError.internalError(
                                        "Can't find reserved GAMAd by NetworkAdUnit"));
                    } else if (internalGam instanceof ReservedGamViewAd) {
                        // The listener is attached before the view is handed over, so events the
                        // ad raises from then on reach this load's notifier; the weak reference
                        // does not keep the notifier alive.
                        internalGam.listenerRef = new WeakReference<>(notifier);
                        activeAd = (ReservedGamViewAd) internalGam;
                        ((ViewAdLoadCallback) loadCallback)
                                .onAdViewLoaded(((ReservedGamViewAd) internalGam).getView());
                    } else {
                        ReservedAdSlot.notifyLoadFailed(
                                notifier,
                                internalGam,
                                LoadError.internalError(
                                        "InternalGAM object has an incompatible ad type"));
                    }
                }
                break;
            case 1:
            default:
                AdLoadCallbackWrapper listener = new AdLoadCallbackWrapper(loadCallback);
                // This is the same lookup as in type 0, but against the loader's store, using
                // AdUnitRunnable variant 5 and with no parameter checks.
                InternalAdBase internalAd = ((InternalAdLoader) owner).adStore.getReserved(adUnit);
                if (internalAd == null) {
                    TaskRunner.execute(
                            ((InternalAdLoader) owner).taskQueue,
                            new AdUnitRunnable(adUnit, 5));
                    InternalAdLoader.notifyLoadFailed(
                            listener,
                            null,
                            LoadError.internalError(
                                    "Can't find reserved InternalAd by NetworkAdUnit"));
                } else if (internalAd instanceof InternalAd) {
                    internalAd.listenerRef = new WeakReference<>(listener);
                    activeAd = (InternalAd) internalAd;
                    // Here the visibility source depends on the ad's config instead of a slot
                    // flag.
                    if (((InternalAd) internalAd).config.getOverrideCallbacks()) {
                        ((AdProcessCallback) ((AdProcessCallbackAdapter) loadCallback).callback)
                                .setVisibilitySource(VisibilitySource.BidMachine);
                    }
                    ((ViewAdLoadCallback) loadCallback)
                            .onAdViewLoaded(((InternalAd) internalAd).getView());
                } else {
                    InternalAdLoader.notifyLoadFailed(
                            listener,
                            internalAd,
                            LoadError.internalError(
                                    "InternalAd object has an incompatible ad type"));
                }
                break;
        }
    }

    @Override
    public final void release() {
        switch (type) {
            case 0:
                ReservedGamAd gamAd = (ReservedGamViewAd) activeAd;
                if (gamAd != null) {
                    int state = gamAd.state;
                    // The flag is true only for a nonzero state whose stateOrdinal is 4 or more,
                    // so state 0 gives false. Clearing activeAd makes a second release do nothing.
                    gamAd.release(state != 0 && StringUtils.stateOrdinal(state) >= 4);
                    activeAd = null;
                }
                break;
            case 1:
            default:
                InternalAdBase internalAd = (InternalAd) activeAd;
                if (internalAd != null) {
                    int state = internalAd.state;
                    internalAd.release(state != 0 && StringUtils.stateOrdinal(state) >= 4);
                    activeAd = null;
                }
                break;
        }
    }

    @Override
    public final void dismiss() {
        switch (type) {
            case 0:
                // Dismiss leaves activeAd set, so release can still follow.
                ReservedGamAd gamAd = (ReservedGamViewAd) activeAd;
                if (gamAd != null) {
                    gamAd.dismiss();
                }
                break;
            case 1:
            default:
                InternalAdBase internalAd = (InternalAd) activeAd;
                if (internalAd != null) {
                    internalAd.dismiss();
                }
                break;
        }
    }

    @Override
    public Map getExtras() {
        switch (type) {
            // Only type 1 exposes the held ad's extras, and it returns null before a successful
            // load or after release.
            case 1:
                InternalAdBase internalAd = (InternalAd) activeAd;
                return internalAd != null ? internalAd.extras : null;
            default:
                return super.getExtras();
        }
    }

}
