/*
 * Packs many small deferred actions into one Function0, picked by action and applied to two
 * untyped operands. Some cases build log or diagnostic strings. Others fill device or geo protobuf
 * builders from SDK data, or tear down ad phase controllers and notify listeners. The casts in
 * invoke rely on first and second holding the types that the chosen case expects.
 */
package unnamed;

import android.graphics.PointF;
import android.location.Location;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;

import com.explorestack.protobuf.adcom.Context;

import io.bidmachine.AdvertisingDataManager;
import io.bidmachine.DeviceInfo;
import io.bidmachine.TargetingParams;
import io.bidmachine.protobuf.sdk.Device;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public final class MultiActionLambda extends di1 implements Function0 {
    public final int action;
    public final Object first;
    public final Object second;

    /**
     * The types of obj and obj2 must match the case picked by i, or invoke fails with a
     * ClassCastException.
     */
    public MultiActionLambda(int i, Object obj, Object obj2) {
        super(0);
        this.action = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Always builds action 1, storing the view group as first and the transition as second.
     */
    public MultiActionLambda(TransitionHost transitionHost, ViewGroup viewGroup, Object obj) {
        super(0);
        this.action = 1;
        this.first = viewGroup;
        this.second = obj;
    }

    @Override // unnamed.Function0
    public final Object invoke() {
        switch (this.action) {
            case 0:
                // For example, an action value "load" yields "load. Collected cache params: "
                // followed by the formatted params.
                return ((CacheActionEvent) this.first).action.getActionValue() + ". Collected cache params: "
                        + CacheParamsFormatter.format((CacheParams) this.second);
            case 1:
                // Begins a delayed transition, so view changes made afterwards in the same frame
                // on this group are animated with the given transition.
                TransitionManager.beginDelayedTransition((ViewGroup) this.first, (Transition) this.second);
                return hc3.a;
            case 2: {
                // The ifv is read from the o instance's n.a and is written only when non-null and
                // o03.F0 returns false for it.
                String ifv = (String) ((io.bidmachine.o) this.first).n.a;
                if (ifv != null) {
                    Device.Builder builder = (Device.Builder) this.second;
                    if (!o03.F0(ifv)) {
                        builder.setIfv(ifv);
                    }
                    new ArrayList<>();
                }
                return hc3.a;
            }
            case 3: {
                Context.Device.Builder builder = (Context.Device.Builder) this.first;
                // The advertising id comes from the context, while the limit flag is read from the
                // cached advertisingData.
                builder.setIfa(AdvertisingIdHolder.getAdvertisingId((android.content.Context) this.second));
                AdvertisingDataManager.AdvertisingData data = AdvertisingIdHolder.advertisingData;
                // Limited tracking is set to false when no advertising data has been cached.
                builder.setLmt(data != null && data.isLimitAdTrackingEnabled());
                return hc3.a;
            }
            case 4: {
                Context.Device.Builder builder = (Context.Device.Builder) this.second;
                DeviceInfo deviceInfo = (DeviceInfo) this.first;
                // MCC/MNC and carrier are handled the same way: each is set only when non-null and
                // o03.F0 returns false.
                String phoneMCCMNC = deviceInfo.getPhoneMCCMNC();
                if (phoneMCCMNC != null) {
                    if (!o03.F0(phoneMCCMNC)) {
                        builder.setMccmnc(phoneMCCMNC);
                    }
                    new ArrayList<>();
                }
                String phoneCarrier = deviceInfo.getPhoneCarrier();
                if (phoneCarrier != null) {
                    if (!o03.F0(phoneCarrier)) {
                        builder.setCarrier(phoneCarrier);
                    }
                    new ArrayList<>();
                }
                return hc3.a;
            }
            case 5:
                return "Download failed (" + ((DownloadError) this.first).error.getMessage() + "): " + (String) this.second;
            case 6:
                return "Hold media file " + ((File) this.first).getName() + ", holder: " + this.second;
            case 7: {
                String distribution = String.valueOf((ClickDistribution) this.first);
                PointF point = (PointF) this.second;
                return "SimulateClick: distribution=" + distribution + ", normalized=(" + point.x + ", " + point.y + ")";
            }
            case 8: {
                ConsoleMessage consoleMessage = (ConsoleMessage) this.second;
                String source = (String) this.first;
                String suffix = source != null && source.length() != 0 ? " at ".concat(source) : "";
                return consoleMessage.message() + suffix + ":" + consoleMessage.lineNumber();
            }
            case 9:
                ((cu) this.first).resumeWith((View) this.second);
                return hc3.a;
            case 10:
                ((ResultCallback) this.first).invoke((ResultValue) this.second);
                return hc3.a;
            case 11: {
                AdPhaseController controller = (AdPhaseController) this.first;
                // The controller is destroyed before it is logged and removed, and
                // onControllerRemoved runs only after the list no longer holds it.
                controller.destroy(true);
                AdPhaseManager manager = (AdPhaseManager) this.second;
                LogFormatter.log(manager.logger, "removeAndDestroyAdPhaseController (%s)", false, controller);
                manager.controllers.remove(controller);
                manager.onControllerRemoved(controller);
                return hc3.a;
            }
            case 12: {
                // The listener sits behind a WeakReference and may already be gone, in which case
                // only the timeout action runs.
                AdPhaseListener listener = (AdPhaseListener) ((WeakReference) ((AdPhaseManager) this.first).listenerHolder.listenerRef).get();
                if (listener != null) {
                    // onError is reported before onClosed.
                    listener.onError(new AdLoadError("Ad loading timeout after display"));
                    listener.onClosed();
                }
                ((TimeoutAction) this.second).invoke();
                return hc3.a;
            }
            case 13: {
                AdPlaceholder placeholder = (AdPlaceholder) this.first;
                // The controller is destroyed whether or not a listener is still alive; logging
                // and the PlaceholderTask happen only with a live listener.
                placeholder.controller.destroy(true);
                AdPhaseListener listener = (AdPhaseListener) ((WeakReference) ((AdPhaseManager) this.second).listenerHolder.listenerRef).get();
                if (listener != null) {
                    LogFormatter.log(listener.logger, "removePlaceholder (%s)", false, placeholder);
                    MainThreadRunner.run(new PlaceholderTask(placeholder, 0));
                }
                return hc3.a;
            }
            case 14:
                return "target - " + (String) this.first + ", lockVisibility - " + ((kj2) this.second).a;
            case 15: {
                // The view is detached only if it has not been collected, but the callback is
                // invoked in both cases.
                View view = (View) ((WeakReference) this.first).get();
                if (view != null) {
                    ViewHelper.detachView(view);
                }
                ((ViewCallback) this.second).invoke();
                return hc3.a;
            }
            case 16: {
                AdPhaseController controller = (AdPhaseController) this.first;
                // Objects.requireNonNull throws a NullPointerException when the controller has no
                // adData, and configLazy is evaluated here if it has not been already.
                return new AdPhaseSession(controller.owner, Objects.requireNonNull(controller.adData),
                        (AdPhaseConfig) controller.configLazy.getValue(), (AdSettings) this.second);
            }
            case 17: {
                // The lookup result is cast to Location, so it must be built with action 1. A null
                // result, such as one caused by a missing permission, leaves the geo builder
                // untouched.
                Location location = (Location) ((LastKnownLocationLookup) this.first).invoke();
                if (location != null) {
                    Context.Geo.Builder builder = (Context.Geo.Builder) this.second;
                    builder.setLat((float) location.getLatitude());
                    builder.setLon((float) location.getLongitude());
                    // Coordinates are narrowed to float and accuracy is truncated to int, so an
                    // accuracy of 12.7 m becomes 12.
                    builder.setAccur((int) location.getAccuracy());
                    builder.setLastfix(location.getTime());
                }
                return hc3.a;
            }
            default: {
                // Action 18 and above: city and zip are copied when present. Device location
                // supplies only latitude and longitude, without accuracy or fix time.
                Context.Geo.Builder builder = (Context.Geo.Builder) this.second;
                TargetingParams.Data data = (TargetingParams.Data) this.first;
                String city = data.getCity();
                if (city != null) {
                    builder.setCity(city);
                }
                String zip = data.getZip();
                if (zip != null) {
                    builder.setZip(zip);
                }
                Location deviceLocation = data.getDeviceLocation();
                if (deviceLocation != null) {
                    builder.setLat((float) deviceLocation.getLatitude());
                    builder.setLon((float) deviceLocation.getLongitude());
                }
                return hc3.a;
            }
        }
    }
}
