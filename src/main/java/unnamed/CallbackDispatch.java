/*
 * One-argument function object whose opcode, fixed per instance, decides what invoke does with its
 * argument; the public constants are shared instances for opcodes 0 to 15. Opcodes 0 to 6 forward
 * to one AdProcessCallback method, 7 builds a protobuf result record, 8 splits a key=value string
 * and 9 sleeps, while the rest wrap, parse or test the argument. Branches with no natural result
 * return Unit.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.explorestack.protobuf.Struct;
import com.explorestack.protobuf.Value;

import io.bidmachine.AdProcessCallback;

public final class CallbackDispatch extends AbstractFunction implements Function {
    public static final CallbackDispatch PROCESS_CLOSED = new CallbackDispatch(1, 0);
    public static final CallbackDispatch PROCESS_DESTROY = new CallbackDispatch(1, 1);
    public static final CallbackDispatch PROCESS_EXPIRED = new CallbackDispatch(1, 2);
    public static final CallbackDispatch PROCESS_FILL_AD = new CallbackDispatch(1, 3);
    public static final CallbackDispatch PROCESS_FINISHED = new CallbackDispatch(1, 4);
    public static final CallbackDispatch PROCESS_LOAD_SUCCESS = new CallbackDispatch(1, 5);
    public static final CallbackDispatch PROCESS_SHOWN = new CallbackDispatch(1, 6);
    public static final CallbackDispatch BUILD_RESULT_STRUCT = new CallbackDispatch(1, 7);
    public static final CallbackDispatch PARSE_KEY_VALUE = new CallbackDispatch(1, 8);
    public static final CallbackDispatch SLEEP_MILLIS = new CallbackDispatch(1, 9);
    public static final CallbackDispatch CREATE_VIEW_BRIDGE = new CallbackDispatch(1, 10);
    public static final CallbackDispatch PARSE_URL = new CallbackDispatch(1, 11);
    public static final CallbackDispatch CHECK_VALID_URL = new CallbackDispatch(1, 12);
    public static final CallbackDispatch EMPTY_STRING = new CallbackDispatch(1, 13);
    public static final CallbackDispatch IS_WEBVIEW = new CallbackDispatch(1, 14);
    /**
     * Opcode 15 has no case of its own and lands in the default branch, which ignores the
     * argument.
     */
    public static final CallbackDispatch DEFAULT_FALLBACK = new CallbackDispatch(1, 15);
    public final int opcode;

    public CallbackDispatch(int arity, int opcode) {
        super(arity);
        this.opcode = opcode;
    }

    @Override
    public Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        switch (this.opcode) {
            case 0:
                ((AdProcessCallback) arg).processClosed();
                return unit;
            case 1:
                ((AdProcessCallback) arg).processDestroy();
                return unit;
            case 2:
                ((AdProcessCallback) arg).processExpired();
                return unit;
            case 3:
                ((AdProcessCallback) arg).processFillAd();
                return unit;
            case 4:
                ((AdProcessCallback) arg).processFinished();
                return unit;
            case 5:
                ((AdProcessCallback) arg).processLoadSuccess();
                return unit;
            case 6:
                ((AdProcessCallback) arg).processShown();
                return unit;
            case 7:
                // Produces a Struct shaped as {algorithm: {name, weight, threshold}, result,
                // duration}, with the boolean result stored as the number 1 or 0; a true result
                // with duration 40 gives result 1 and duration 40.
                RequestContext requestContext = (RequestContext) arg;
                Struct.Builder builder = Struct.newBuilder();
                PositionedItem item = requestContext.item;
                ObjectUtils.putString(builder, "name", item.algorithm.name);
                ObjectUtils.putNumber(builder, "weight", item.weight);
                ObjectUtils.putNumber(builder, "threshold", item.threshold);
                Struct algorithmStruct = builder.build();
                Struct.Builder resultStructBuilder = Struct.newBuilder();
                Value.Builder valueBuilder = Value.newBuilder().setStructValue(algorithmStruct);
                resultStructBuilder.putFields("algorithm", valueBuilder.build());
                ObjectUtils.putNumber(resultStructBuilder, "result", requestContext.result ? 1 : 0);
                ObjectUtils.putNumber(resultStructBuilder, "duration", requestContext.duration);
                Value resultValue = Value.newBuilder().setStructValue(resultStructBuilder).build();
                return resultValue;
            case 8:
                String layer = (String) arg;
                int eqIndex = StringSearch.indexOf(layer, '=', 6);
                NamedIcon namedIcon;
                // A negative index means no '=' was found, and the whole string maps to null;
                // otherwise the text before the index becomes the namespace and the text after it
                // the name, so an '=' at index 9 of "namespace=icon" gives ("namespace", "icon").
                if (eqIndex < 0) {
                    namedIcon = null;
                } else {
                    String namespace = layer.substring(0, eqIndex);
                    String name = layer.substring(eqIndex + 1);
                    namedIcon = new NamedIcon(namespace, name);
                }
                return namedIcon;
            case 9:
                try {
                    Thread.sleep(((Number) arg).longValue());
                } catch (InterruptedException e) {
                    // InterruptedException is checked and invoke declares none, so sneakyThrow
                    // passes it on unchanged; the throw keyword only satisfies Java's return
                    // rules, since sneakyThrow never returns.
                    throw sneakyThrow(e);
                }
                return unit;
            case 10:
                return new ContextBridge((Context) arg);
            case 11:
                String format = (String) arg;
                return UrlParser.parse(format);
            case 12:
                return DeviceUtils2.isHttpUrl((String) arg);
            case 13:
                return "";
            case 14:
                // True only for AdWebView instances or subclasses; a null view gives false because
                // instanceof is false for null.
                return Boolean.valueOf(((View) arg) instanceof AdWebView);
            default:
                return unit;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked under erasure, so any Throwable, checked or not, leaves the
        // method unchanged, while callers can still write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
