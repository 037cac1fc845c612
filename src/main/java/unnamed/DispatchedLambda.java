/*
 * Bundles many small deferred actions into one class: each instance holds a target object and an
 * integer, and invoke() runs the branch that integer picks. Branches build log message text from
 * the target, create or fetch objects through it, or run a side effect on it and return hc3.a.
 * Both values are fixed at construction and never checked against each other, so the caller must
 * pair each number with a target of the type its branch casts to.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Handler;
import android.webkit.ConsoleMessage;

import com.explorestack.protobuf.adcom.Context;

import io.bidmachine.AdResponseCacheParamsCollector;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public final class DispatchedLambda extends di1 implements c01 {
    /**
     * Picks the branch in invoke(); 0 to 27 have their own cases, and any other value, negatives
     * included, falls to the default branch.
     */
    public final int switchingField;
    /**
     * Cast anew on every call to the type the chosen branch expects; a mismatched target fails
     * with ClassCastException only when invoke() runs.
     */
    public final Object target;

    public DispatchedLambda(Object obj, int i) {
        super(0);
        this.switchingField = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.switchingField;
        // Stays null except where case 26 parses successfully; case 4 also appends it when its
        // target is null.
        Object value = null;
        switch (i) {
            case 0:
                return new IoContext(((AdResponseCacheParamsCollector) this.target).ioDispatcher);
            case 1:
                return ((ResultProvider) this.target).get();
            case 2:
                ((Context.Device.Builder) this.target).setIfa("00000000-0000-0000-0000-000000000000");
                return hc3.a;
            case 3:
                return ((AdErrorEvent) this.target).value;
            case 4:
                StringBuilder builder = new StringBuilder("Cleanup is skipped due not existing eviction policy (free space ");
                FreeSpaceInfo freeSpaceInfo = (FreeSpaceInfo) this.target;
                // A present target adds its free percentage, e.g. 12.5 gives "(free space 12.5%)".
                return builder.append(freeSpaceInfo != null ? Double.valueOf(freeSpaceInfo.freePercent) : value).append("%)").toString();
            case 5:
                return "Return from cache: " + ((NamedIcon) this.target).name;
            case 6:
                return "Download and score stat:\n" + yy.s0((ArrayList) this.target, "\n", null, null, null, 62);
            case 7:
                return "Unhold holder's media files, holder: " + this.target;
            case 8:
                return ResultUtils.wrap(ze1.y(h31.d(), ((FileStore) this.target).provider.get()));
            case 9:
                return "Callback - onError: " + ((AdError) this.target);
            case 10:
                return "Callback - onOrientation: " + ((OrientationProperties) this.target);
            case 11:
                Object[] objArr = (Object[]) this.target;
                Object[] copyOf = Arrays.copyOf(objArr, objArr.length);
                return String.format("Show failed: interstitial is not ready", Arrays.copyOf(copyOf, copyOf.length));
            case 12:
                String message = ((ConsoleMessage) this.target).message();
                return w03.w0(message, "AppodealAlert:", "");
            case 13:
                int orientation = ((Configuration) this.target).orientation;
                Handler handler = HandlerProvider.handler;
                // Maps the Configuration orientation codes 0, 1 and 2 to UNDEFINED, PORTRAIT and
                // LANDSCAPE; any other code reads UNKNOWN, e.g. 1 gives "onConfigurationChanged:
                // PORTRAIT".
                return "onConfigurationChanged: "
                        .concat(orientation != 0
                        ? orientation != 1 ? orientation != 2 ? "UNKNOWN" : "LANDSCAPE" : "PORTRAIT" : "UNDEFINED");
            case 14:
                ((Dialog) this.target).dismiss();
                return hc3.a;
            case 15:
                // The file comes from the target's own producer, so each call may yield a fresh
                // File, but registration is keyed on its absolute path.
                File file = (File) ((zu2) this.target).a.invoke();
                String absolutePath = file.getAbsolutePath();
                // The check and the add sit under one lock on the shared set, so two threads
                // opening the same path cannot both pass; the second throws.
                synchronized (zu2.k) {
                    Set set = zu2.j;
                    if (set.contains(absolutePath)) {
                        throw new IllegalStateException(("There are multiple DataStores active for the same file: " + file + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).").toString());
                    }
                    // The path stays registered after this returns; a later call for the same file
                    // throws until it is removed from the shared set.
                    set.add(absolutePath);
                }
                return file;
            case 16:
                return ResultUtils.wrap(ze1.y(h31.d(), ((ByteSource) this.target).read()));
            case 17:
                WebRequestSender webRequestSender = (WebRequestSender) this.target;
                StringBuilder sb = new StringBuilder(webRequestSender.name);
                sb.append(" @");
                // Tags the name with the identity hash in hex, e.g. hash 255 with name "ads" gives
                // "ads @ff".
                String hexString = Integer.toHexString(webRequestSender.hashCode());
                sb.append(hexString);
                return sb.toString();
            case 18:
                ConfigHolder configHolder = (ConfigHolder) this.target;
                // One timeout value fills both of the first two ServiceConfig arguments.
                int timeout = configHolder.timeout;
                // Reading the lazy config here forces it to resolve on first use, so any cost or
                // failure of that lookup lands on this call.
                return new HandlerHolder(new ServiceConfig(timeout, timeout, Constants.DEFAULT_DELAY), CoroutineScopeHolder.DEFAULT, ((ResolvedConfig) ((e33) configHolder.lazyConfig).getValue()).value);
            case 19:
                return (CacheManager) ((CacheProvider) this.target).factory.invoke();
            case 20:
                return ResultUtils.wrap(ze1.y(h31.d(), ((SuspendSource) this.target).block));
            case 21:
                ((CloseButton) this.target).getOnCloseClickListener().invoke();
                return hc3.a;
            case 22:
                ViewModelSource viewModelSource = (ViewModelSource) this.target;
                return new ViewModelWrapper(viewModelSource, viewModelSource.owner);
            case 23:
                return "component name - " + ((ComponentInfo) this.target);
            case 24:
                return new ComponentWrapper(((ComponentHolder) this.target).component);
            case 25:
                // failures of the callback are only reported, never rethrown
                try {
                    ((c01) this.target).invoke();
                } catch (Throwable th) {
                    // A nested guard keeps a failure inside the reporter itself from escaping, so
                    // this branch always returns hc3.a.
                    try {
                        ErrorReporter.report(th);
                    } catch (Throwable ignored) {
                    }
                }
                return hc3.a;
            case 26:
                String str2 = ((ResultHolder) this.target).json;
                // Null or empty JSON skips parsing and returns null, so callers get null both for
                // missing input and for a parse failure.
                if (str2 != null && str2.length() != 0) {
                    try {
                        value = ResultUtils.parse(str2);
                    } catch (Throwable th) {
                        // The error is logged and swallowed; value stays null.
                        TaskRunner.LOG.error(th);
                    }
                }
                return value;
            case 27:
                ((DispatchTask) this.target).run();
                return hc3.a;
            default:
                ((TimeoutTask) this.target).run();
                return hc3.a;
        }
    }
}
