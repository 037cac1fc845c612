/*
 * Bundles many unrelated callbacks in one class: each constructor sets kind and fills the two
 * untyped slots bigfoot and companion, and each method casts those slots to the types its role
 * needs, so calling a method on an instance built for another role fails with a
 * ClassCastException. The roles cover ad action handling, RecyclerView holder bookkeeping,
 * span-position arrays, transport-stream table and caption handling, WebVTT style and cue parsing,
 * program-stream timestamp search, cache-key hashing, SQL argument binding and schema migration,
 * and bitmap colour averaging. Ad actions run on kind 26 instances whose bigfoot is a kind 27
 * parent holding the renderer and the application Context. Some methods depend on others:
 * createTracks fills the sink array that consumeUserData later writes to, ensureSize backs both
 * offset methods, getSafeKey calls computeSafeKey only on a cache miss, and migrate ends with
 * updateIdentity.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.impl.WorkDatabase_Impl;

import com.drarilia.megazoomcamera.xzoom.activities.ActivitySelector;

import io.bidmachine.TrackEventType;
import io.bidmachine.UserAgentManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public class WebRequestSender implements TimestampFinder, InstanceProvider, SqlQuery, DataLoadCallback, DecodeCallbacks,
        SectionPayloadConsumer, SectionPayloadConsumerCompat, AdStateObserver, CueParser, CueParserCompat,
        VideoControlsListener, ContentAction, ResultCallback, AdActionListener, AdLifecycleListener {
    /**
     * Set once by every constructor and never changed; toString reads it to choose between the
     * lazy value (kind 12), the joined strings (kind 16) and Object.toString.
     */
    public final int kind;
    /**
     * Primary slot whose type depends on the role: for example a HolderMap for kind 18, a
     * TimeAdjuster for kind 0, the parent WebRequestSender for kind 26, a WeakHolder for the timer
     * and click callbacks, or an int[] span table that ensureSize may replace with a larger array,
     * so no caller should keep the old array reference.
     */
    public Object bigfoot;
    /**
     * Secondary slot, also typed by role: a HolderLongMap, a ByteCursor, a TrackSink array, the
     * source label string, an AdActionDispatcher, bind arguments, or an ArrayList of SpanItem that
     * clearSpans sets back to null.
     */
    public Object companion;

    /**
     * Builds the helpers a kind needs up front: 18 gets the holder maps used by the RecyclerView
     * bookkeeping methods, 20 and 21 get the byte reader and CSS parser for the two parse
     * overloads with the slots swapped between them, and every other kind gets an LruMemoCache
     * built with 1000 and a thread-safe pool of 10 digest holders, which getSafeKey and
     * computeSafeKey use.
     */
    public WebRequestSender(int kind) {
        this.kind = kind;
        switch (kind) {
            case 18:
                bigfoot = new HolderMap();
                companion = new HolderLongMap();
                return;
            case 20:
                bigfoot = new ParsableBytes();
                companion = new CueCssParser();
                return;
            case 21:
                companion = new ByteCursor();
                bigfoot = new CueCssParserCompat();
                return;
            default:
                bigfoot = new LruMemoCache(1000L);
                companion = ObjectPools.threadSafe(10, new DigestFactory(27, false));
                return;
        }
    }

    /**
     * Stores both objects as given, first in bigfoot and second in companion, for roles whose
     * helpers are made by the caller, such as a SQL string with its bind arguments.
     */
    public WebRequestSender(int kind, Object first, Object second) {
        this.kind = kind;
        bigfoot = first;
        companion = second;
    }

    /**
     * Same as the three-argument form but takes the companion value before the bigfoot value; the
     * boolean is never read and only makes the signature distinct.
     */
    public WebRequestSender(int kind, Object second, Object first, boolean swapped) {
        this.kind = kind;
        companion = second;
        bigfoot = first;
    }

    /**
     * Leaves both slots null, which the span methods accept: ensureSize allocates the array on
     * first use, while clearSpans and both offset methods skip a null array.
     */
    public WebRequestSender(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Keeps the WorkDatabase_Impl in bigfoot for getTagsForWorkSpecId; kind 23 builds its
     * EntityInsertAdapter with 6 and every other kind with 3.
     */
    public WebRequestSender(WorkDatabase_Impl database, int kind) {
        this.kind = kind;
        switch (kind) {
            case 23:
                this.bigfoot = database;
                companion = new EntityInsertAdapter(database, 6);
                return;
            default:
                this.bigfoot = database;
                companion = new EntityInsertAdapter(database, 3);
                return;
        }
    }

    /**
     * Kind 0 serves findTimestamp: the adjuster converts each raw clock value read from a pack,
     * and the ByteCursor is the scratch buffer reused by every search and emptied by onSeekDone.
     */
    public WebRequestSender(TimeAdjuster timestampAdjuster) {
        kind = 0;
        this.bigfoot = timestampAdjuster;
        companion = new ByteCursor();
    }

    /**
     * Kind 7 keeps the activity and a LazyHolder whose factory receives this instance;
     * attachContainer and getContainer both read the value of that holder.
     */
    public WebRequestSender(ActivitySelector activity) {
        kind = 7;
        this.bigfoot = activity;
        ContainerViewFactory factory = new ContainerViewFactory(this, 28);
        companion = new LazyHolder(factory);
    }

    /**
     * Kind 13 serves consumeSection: the extractor owns the PID reader registry to update, and the
     * 4-byte BitArray is scratch space for one program-table entry at a time.
     */
    public WebRequestSender(TsStreamExtractor extractor) {
        kind = 13;
        this.companion = extractor;
        bigfoot = new BitArray(new byte[4], 4, 2, (byte) 0);
    }

    /**
     * Kind 26 runs ad actions: parent must be a kind 27 instance, with the renderer in its
     * companion and the application Context in its bigfoot, and source is the label that logEvent
     * writes into every message and that URL opening passes on.
     */
    public WebRequestSender(WebRequestSender parent, String source) {
        kind = 26;
        this.bigfoot = parent;
        this.companion = source;
    }

    /**
     * Kind 14 mirrors kind 13 for consumeSectionCompat, holding the compat extractor and its own
     * 4-byte scratch BitArray.
     */
    public WebRequestSender(TsStreamExtractorCompat extractor) {
        kind = 14;
        this.companion = extractor;
        bigfoot = new BitArray(new byte[4], 4, 3, (byte) 0);
    }

    /**
     * Kind 12 keeps a string in bigfoot and a LazyHolder built from a DeferredCall on this
     * instance; toString for kind 12 returns the lazy value, not the stored string.
     */
    public WebRequestSender(String value) {
        kind = 12;
        this.bigfoot = value;
        DeferredCall call = new DeferredCall(this, 17);
        this.companion = new LazyHolder(call);
    }

    /**
     * Kind 15 keeps the caption formats and an array of the same length that starts empty;
     * createTracks must fill it before consumeUserData hands it to the caption decoder.
     */
    public WebRequestSender(List formats) {
        kind = 15;
        this.bigfoot = formats;
        companion = new TrackSink[formats.size()];
    }

    /**
     * Kind 28 serves averageColor, which reads its sampling limits and fallback colour from the
     * config kept in bigfoot.
     */
    public WebRequestSender(ColorSamplingConfig config, PixelReader pixelReader) {
        kind = 28;
        this.bigfoot = config;
        this.companion = pixelReader;
    }

    /**
     * Kind 27 is the parent of kind 26 instances; only the application Context derived from the
     * given one is kept, and that is the Context later handed to UrlOpener.open.
     */
    public WebRequestSender(AdRenderer renderer, Context context) {
        kind = 27;
        this.companion = renderer;
        Context applicationContext = context.getApplicationContext();
        bigfoot = applicationContext;
    }

    /**
     * Kind 4 serves injectScript, which reads the web view from bigfoot; the LinkedHashSet starts
     * empty.
     */
    public WebRequestSender(ScriptWebView webView) {
        kind = 4;
        this.bigfoot = webView;
        companion = new LinkedHashSet<>();
    }

    /**
     * Filters the list down to its ClickPayload entries and returns the first of them, so other
     * objects placed before it are skipped; a null list returns null without any filtering.
     */
    public static ClickPayload firstClickPayload(List list) {
        if (list != null) {
            ArrayList payloads = new ArrayList<>();
            for (Object item : list) {
                if (item instanceof ClickPayload) {
                    payloads.add(item);
                }
            }
            return (ClickPayload) ListUtils.firstOrNull(payloads);
        }
        return null;
    }

    /**
     * Prefers the value's text; only when that is null or blank and the list has entries is the
     * first entry's toString used. Example: value null with list [42] gives "42", while value " "
     * with an empty list returns " " unchanged.
     */
    public static String resolveValue(Object value, List list) {
        String text;
        if (value != null) {
            text = value.toString();
        } else {
            text = null;
        }
        return (text == null || TextUtil.isBlank(text)) && list != null && !list.isEmpty() ? list.get(0).toString() : text;
    }

    /**
     * The message object is built only when AdLog.enabled is set, so the invalid-parameter text
     * costs nothing when logging is off; the true flag passed to AdLog.log differs from logEvent,
     * which passes false.
     */
    public static void logInvalidParam(int eventType, AdAction action, String paramName) {
        boolean enabled = AdLog.enabled;
        if (enabled) {
            InvalidParamMessage message = new InvalidParamMessage(action, paramName, eventType, 1);
            if (enabled) {
                AdLog.log("Event", (String) message.invoke(), true);
                return;
            }
        }
    }

    /**
     * Skips the in-memory database name, compared case-insensitively, and empty or whitespace-only
     * paths; any exception from the delete is logged and swallowed, so callers never see the
     * failure.
     */
    public static void deleteDatabaseFile(String path) {
        if (!path.equalsIgnoreCase(":memory:") && path.trim().length() != 0) {
            Log.w("SupportSQLite", "deleting the database file: ".concat(path));
            try {
                SQLiteDatabase.deleteDatabase(new File(path));
                return;
            } catch (Exception e) {
                Log.w("SupportSQLite", "delete failed: ", e);
                return;
            }
        }
    }

    private final void placeholderHook() {}

    private final void reservedHook() {}

    /**
     * Averages the colour of the part of rect lying inside the bitmap by reading the region's
     * pixels, sampling every step-th one, summing each channel as a float and dividing by the
     * sample count; an empty clipped region returns config.fallbackColor without reading pixels.
     */
    public int averageColor(Bitmap bitmap, Rect rect) {
        ColorSamplingConfig config = (ColorSamplingConfig) this.bigfoot;
        // Clips rect to the bitmap bounds: on a 100×80 bitmap, rect (-10, 5, 120, 90) becomes (0,
        // 5, 100, 80), and a rect entirely outside becomes empty.
        Rect region = new Rect(Math.max(0, rect.left), Math.max(0, rect.top), Math.min(bitmap.getWidth(), rect.right),
                Math.min(bitmap.getHeight(), rect.bottom));
        boolean empty = region.isEmpty();
        Float noAlpha = null;
        if (empty) {
            region = null;
        }
        if (region == null) {
            return config.fallbackColor;
        }
        int[] pixels = PixelReader.readPixels(bitmap, region);
        int width = region.width();
        int height = region.height();
        int sampleSize = config.sampleSize;
        // The stride grows with region area: area divided by sampleSize squared goes through
        // CommonUtil.clamp with minStep and maxStep and is then rounded. Example: a 200×100 region
        // with sampleSize 10 gives 20000 / 100 = 200 before clamping, so roughly one pixel in 200
        // is read.
        int step = Utilities.roundToInt(CommonUtil.clamp(config.minStep, config.maxStep, (float) (width * height) / (sampleSize * sampleSize)));
        int channels;
        // A fourth sum is kept only for bitmaps with alpha; for opaque bitmaps the alpha passed to
        // argb at the end is null.
        if (bitmap.hasAlpha()) {
            channels = 4;
        } else {
            channels = 3;
        }
        float[] sums = new float[channels];
        int lastIndex = pixels.length - 1;
        // A stride of zero or less would never advance the index, so it is rejected before the
        // sampling loop starts.
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        // The loop ends only when index equals last, so last has to be one of 0, step, 2·step and
        // so on; if last is 8 with step 4, indices 0, 4 and 8 are sampled and count ends at 3.
        int last = CodecUtil.lastElement(0, lastIndex, step);
        long count = 0L;
        if (last >= 0) {
            int index = 0;
            while (true) {
                int pixel = pixels[index];
                float red = sums[0];
                sums[0] = ValueUtil.red(pixel) + red;
                float green = sums[1];
                sums[1] = ValueUtil.green(pixel) + green;
                float blue = sums[2];
                sums[2] = ValueUtil.blue(pixel) + blue;
                if (channels > 3) {
                    float alpha = sums[3];
                    sums[3] = MixedUtil.alpha(pixel) + alpha;
                }
                count += 1L;
                if (index == last) {
                    break;
                }
                index += step;
            }
        }
        // Sums are floats, so each average keeps its fraction: red sums of 10, 20 and 31 over 3
        // samples give about 20.33 rather than 20.
        float redSum = sums[0];
        float total = count;
        float averageRed = redSum / total;
        float averageGreen = sums[1] / total;
        float averageBlue = sums[2] / total;
        Float alphaSum;
        if (3 < channels) {
            alphaSum = sums[3];
        } else {
            alphaSum = null;
        }
        return ValueUtil.argb(averageRed, averageGreen, averageBlue, alphaSum != null ? Float.valueOf(alphaSum.floatValue() / total) : noAlpha);
    }

    /**
     * When the wrapped stream captured an IOException during decoding, the decoded bitmap, if any,
     * goes back to bitmapStore before the exception is rethrown, so a failed decode does not keep
     * the bitmap; sneakyThrow lets the checked IOException leave a method that declares none.
     */
    @Override
    public void onDecodeComplete(BitmapStore bitmapStore, Bitmap bitmap) {
        try {
            IOException exception = ((ExceptionCapturingStream) companion).exception;
            if (exception != null) {
                if (bitmap != null) {
                    bitmapStore.put(bitmap);
                }
                throw exception;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Composes one line "Event - <action name> (source - <companion>), Task - <task>" and, when
     * details is given, appends " (<details>)". Example: event type 9 with details returning "btn"
     * ends in "Task - show (btn)". companion must be the source string of a kind 26 instance,
     * because it is cast to String.
     */
    public void logEvent(int eventType, AdAction action, MessageSupplier details) {
        if (AdLog.enabled) {
            ObjectRef messageRef = new ObjectRef();
            StringBuilder builder = new StringBuilder("Event - ").append(action.name).append(" (source - ")
                    .append((String) this.companion).append("), Task - ");
            String task;
            // Maps event types 1 to 26 to their task labels; any other value reaches throw null,
            // which raises a NullPointerException, so callers must pass only codes from this
            // table.
            switch (eventType) {
                case 1:
                    task = "track";
                    break;
                case 2:
                    task = "open";
                    break;
                case 3:
                    task = "notify_open";
                    break;
                case 4:
                    task = "skip";
                    break;
                case 5:
                    task = "close";
                    break;
                case 6:
                    task = "mute";
                    break;
                case 7:
                    task = "unmute";
                    break;
                case 8:
                    task = "repeat";
                    break;
                case 9:
                    task = "show";
                    break;
                case 10:
                    task = "hide";
                    break;
                case 11:
                    task = "progress";
                    break;
                case 12:
                    task = "schedule";
                    break;
                case 13:
                    task = "start";
                    break;
                case 14:
                    task = "lock_visibility";
                    break;
                case 15:
                    task = "unlock_visibility";
                    break;
                case 16:
                    task = "simulate_click";
                    break;
                case 17:
                    task = "open_privacy_sheet";
                    break;
                case 18:
                    task = "toggle_state_groups";
                    break;
                case 19:
                    task = "expand";
                    break;
                case 20:
                    task = "collapse";
                    break;
                case 21:
                    task = "request_permission";
                    break;
                case 22:
                    task = "report_click";
                    break;
                case 23:
                    task = "play";
                    break;
                case 24:
                    task = "pause";
                    break;
                case 25:
                    task = "change_layout";
                    break;
                case 26:
                    task = "change_activity";
                    break;
                default:
                    throw null;
            }
            messageRef.element = builder.append(task).toString();
            if (details != null) {
                messageRef.element = Helpers.appendWithSuffix(new StringBuilder().append((String) messageRef.element).append(" ("), (String) details.invoke(), ')');
            }
            // LogMessage reads the ObjectRef when invoked, so the appended details are included;
            // AdLog.enabled is checked again just before logging.
            LogMessage message = new LogMessage(1, messageRef);
            if (AdLog.enabled) {
                AdLog.log("Event", (String) message.invoke(), false);
                return;
            }
        }
    }

    @Override
    public int getCueReplacementBehavior() {
        return 1;
    }

    /**
     * Rejects a null or blank value and any value MixedUtil.parsePrivacySheet cannot parse,
     * logging the parameter as invalid; otherwise the parsed info goes to the renderer's action
     * listener when one is set. Each path invokes the callback once, so the caller's action chain
     * continues whatever the outcome.
     */
    public void openPrivacySheet(int eventType, AdAction action, String value, CompletionCallback callback) {
        String text;
        if (value != null) {
            text = value.toString();
        } else {
            text = null;
        }
        if (text != null && !TextUtil.isBlank(text)) {
            PrivacySheetInfo info = MixedUtil.parsePrivacySheet(text);
            if (info == null) {
                logInvalidParam(eventType, action, "value");
                callback.invoke();
                return;
            }
            logEvent(eventType, action, new TextMessage(text, 25));
            WebRequestSender parent = (WebRequestSender) this.bigfoot;
            AdActionListener listener = ((AdRenderer) parent.companion).actionListener;
            if (listener != null) {
                listener.onOpenPrivacySheet(info);
            }
            callback.invoke();
            return;
        }
        logInvalidParam(eventType, action, "value");
        callback.invoke();
    }

    /**
     * Accepts only values ValueUtil.toBooleanOrNull turns into a Boolean; the update is launched
     * on the renderer scope's main dispatcher, and the callback runs straight after launching, not
     * after the update completes.
     */
    public void setActivity(int eventType, AdAction action, String elementId, String value, CompletionCallback callback) {
        Boolean active = ValueUtil.toBooleanOrNull(value);
        if (active == null) {
            logInvalidParam(eventType, action, "activity value");
            callback.invoke();
            return;
        }
        logEvent(eventType, action, new TextMessage(elementId, 19));
        WebRequestSender parent = (WebRequestSender) this.bigfoot;
        boolean booleanValue = active;
        AdRenderer renderer = (AdRenderer) parent.companion;
        AdScope scope = renderer.scope;
        SharedUtil.launch(scope.getCoroutineScope(), scope.dispatchers.main(), null, new ActivityUpdate(renderer, elementId, null, booleanValue, 0), 2);
        callback.invoke();
    }

    /**
     * Takes the visibility from value, falling back to the first list entry when value does not
     * convert; from there it follows setActivity's launch-then-callback pattern, giving
     * ActivityUpdate 1 instead of 0 as its last argument.
     */
    public void setVisibility(int eventType, AdAction action, String elementId, String value, List list, CompletionCallback callback) {
        ObjectRef visibleRef = new ObjectRef();
        if ((visibleRef.element = ValueUtil.toBooleanOrNull(value)) == null && list != null && !list.isEmpty()) {
            visibleRef.element = ValueUtil.toBooleanOrNull(list.get(0));
        }
        if (visibleRef.element == null) {
            logInvalidParam(eventType, action, "visibility value");
            callback.invoke();
            return;
        }
        logEvent(eventType, action, new PairMessage(14, elementId, visibleRef));
        WebRequestSender parent = (WebRequestSender) this.bigfoot;
        boolean booleanValue = (Boolean) visibleRef.element;
        AdRenderer renderer = (AdRenderer) parent.companion;
        AdScope scope = renderer.scope;
        SharedUtil.launch(scope.getCoroutineScope(), scope.dispatchers.main(), null, new ActivityUpdate(renderer, elementId, null, booleanValue, 1), 2);
        callback.invoke();
    }

    /**
     * Turns value into a LayoutParamsSpec, finds the element by id in the primary list and then
     * the secondary list, and applies the params, animated when animation holds a LayoutStep. A
     * null or blank value restores the element's spec params. A missing element, a missing view or
     * params equal to the current ones end the action with only the callback.
     */
    public void changeLayout(int eventType, AdAction action, String elementId, String value, AnimationRequest animation, CompletionCallback callback) {
        String text;
        if (value == null || (text = value.toString()) == null) {
            text = null;
        }
        LayoutParamsSpec layoutParams;
        if (text != null && !TextUtil.isBlank(text)) {
            if (TextUtil.isBlank(text)) {
                layoutParams = null;
            } else {
                // Constraints look like "left=element.right+10;width=*0.5"
                Iterator iterator = TextUtil.splitByChars(text, new char[]{';'}, 6).iterator();
                float width = 0.0F;
                float height = 0.0F;
                float widthMultiplier = 0.0F;
                float heightMultiplier = 0.0F;
                Anchor leftAnchor = null;
                Anchor topAnchor = null;
                Anchor rightAnchor = null;
                Anchor bottomAnchor = null;
                Anchor centerXAnchor = null;
                Anchor centerYAnchor = null;
                float leftOffset = 0.0F;
                float topOffset = 0.0F;
                float rightOffset = 0.0F;
                float bottomOffset = 0.0F;
                float centerXOffset = 0.0F;
                float centerYOffset = 0.0F;
                // Each constraint is key=expression; the key is lower-cased and trimmed, so
                // "CenterX" and "centerx" match the same case, and a later constraint for a key
                // overwrites an earlier one.
                while (iterator.hasNext()) {
                    String constraint = (String) iterator.next();
                    KeyValue keyValue = ValueUtil.splitPair(constraint, '=');
                    if (keyValue == null) {
                        AdLog.log("ElementLayoutParamsParser", "Invalid constraint - %s", true, constraint);
                    } else {
                        String lower = ((String) keyValue.first).toLowerCase(Locale.ROOT);
                        String key = TextUtil.trim(lower).toString();
                        String expression = (String) keyValue.second;
                        if (!TextUtil.isBlank(key) && !TextUtil.isBlank(expression)) {
                            // An expression that parses wholly as a float, such as "100", becomes
                            // the offset with no anchor and multiplier 0; only other expressions
                            // are split into parts below.
                            Float offset = ValueUtil.toFloatOrNull(expression);
                            Object targetElement;
                            Object targetSide;
                            float multiplier;
                            if (offset == null) {
                                // Splits the expression before each '+', '-' or '*':
                                // "element.right+10" becomes "element.right" and "+10". A leading
                                // operator first adds an empty part, so "*0.5" becomes "" and
                                // "*0.5"; the empty part matches none of the cases below and is
                                // ignored.
                                Character[] operators = {'+', '-', '*'};
                                ArrayList parts = new ArrayList<>();
                                int index = 0;
                                int start = 0;
                                int position = 0;
                                while (index < expression.length()) {
                                    char charAt = expression.charAt(index);
                                    int nextPosition = position + 1;
                                    if (ArrayUtil.contains(operators, charAt)) {
                                        parts.add(expression.substring(start, position));
                                        if (position > start) {
                                            start = position;
                                        }
                                    }
                                    index++;
                                    position = nextPosition;
                                }
                                parts.add(expression.substring(start, expression.length()));
                                int size = parts.size();
                                int partIndex = 0;
                                targetElement = null;
                                targetSide = null;
                                multiplier = 0.0F;
                                while (partIndex < size) {
                                    Object item = parts.get(partIndex);
                                    partIndex++;
                                    String part = (String) item;
                                    // A '*' part sets the multiplier, and one that fails to parse
                                    // gives 0; a part containing '.' is split into element and
                                    // side for the anchor; a '+' or '-' part is parsed whole with
                                    // its sign as the offset, so "-4" gives -4.
                                    if (TextUtil.startsWithChar(part, '*')) {
                                        Float parsed = ValueUtil.toFloatOrNull(part.substring(1, part.length()));
                                        if (parsed != null) {
                                            multiplier = parsed;
                                        } else {
                                            multiplier = 0.0F;
                                        }
                                    } else if (!TextUtil.startsWithChar(part, '+') && !TextUtil.startsWithChar(part, '-')) {
                                        if (TextUtil.containsChar(part, '.')) {
                                            KeyValue reference = ValueUtil.splitPair(part, '.');
                                            if (reference != null) {
                                                targetElement = reference.first;
                                                targetSide = reference.second;
                                            }
                                        }
                                    } else {
                                        offset = ValueUtil.toFloatOrNull(part.substring(0, part.length()));
                                    }
                                }
                            } else {
                                targetElement = null;
                                targetSide = null;
                                multiplier = 0.0F;
                            }
                            // An expression with no numeric part, such as "element.right", ends up
                            // with offset 0.
                            if (offset == null) {
                                offset = 0.0F;
                            }
                            // Each known key stores its anchor or size and continues with the next
                            // constraint, so only unknown keys reach the unsupported-anchor
                            // warning. Width and height take the offset as a fixed size plus the
                            // multiplier from a '*' part: "width=*0.5" gives width 0 and
                            // widthMultiplier 0.5.
                            switch (key) {
                                case "bottom":
                                    bottomAnchor = Checks.anchorOf((String) targetSide, (String) targetElement);
                                    bottomOffset = offset;
                                    continue;
                                case "height":
                                    height = offset;
                                    heightMultiplier = multiplier;
                                    continue;
                                case "top":
                                    topAnchor = Checks.anchorOf((String) targetSide, (String) targetElement);
                                    topOffset = offset;
                                    continue;
                                case "left":
                                    leftAnchor = Checks.anchorOf((String) targetSide, (String) targetElement);
                                    leftOffset = offset;
                                    continue;
                                case "right":
                                    rightAnchor = Checks.anchorOf((String) targetSide, (String) targetElement);
                                    rightOffset = offset;
                                    continue;
                                case "width":
                                    width = offset;
                                    widthMultiplier = multiplier;
                                    continue;
                                case "centerx":
                                    centerXAnchor = Checks.anchorOf((String) targetSide, (String) targetElement);
                                    centerXOffset = offset;
                                    continue;
                                case "centery":
                                    centerYAnchor = Checks.anchorOf((String) targetSide, (String) targetElement);
                                    centerYOffset = offset;
                                    continue;
                                default:
                                    break;
                            }
                            AdLog.log("ElementLayoutParamsParser", "Unsupported SourceAnchor - %s", true, key);
                        } else {
                            AdLog.log("ElementLayoutParamsParser", "Invalid constraint params - %s", true, constraint);
                        }
                    }
                }
                // Fields no constraint set keep 0 or null, so a partial string like "left=a.right"
                // still yields a complete spec.
                layoutParams = new LayoutParamsSpec(width, height, widthMultiplier, heightMultiplier, leftAnchor, topAnchor, rightAnchor,
                        bottomAnchor, centerXAnchor, centerYAnchor, leftOffset, topOffset, rightOffset, bottomOffset, centerXOffset,
                        centerYOffset, 0);
            }
            if (layoutParams == null) {
                TextMessage message = new TextMessage(text, 20);
                if (AdLog.enabled) {
                    AdLog.log("Event", (String) message.invoke(), true);
                }
                callback.invoke();
                return;
            }
        } else {
            layoutParams = null;
        }
        logEvent(eventType, action, new PairTextMessage(elementId, text, 0));
        WebRequestSender parent = (WebRequestSender) this.bigfoot;
        AdRenderer renderer = (AdRenderer) parent.companion;
        // The primary list is searched first; elements switches to the secondary list when the id
        // is found only there, and the list actually holding the element is what LayoutUpdate
        // receives.
        CopyOnWriteArrayList elements = renderer.primaryElements;
        AdElement element = AdRenderer.findElement(elements, elementId);
        if (element == null) {
            elements = renderer.secondaryElements;
            element = AdRenderer.findElement(elements, elementId);
        }
        if (element == null) {
            callback.invoke();
            return;
        }
        LayoutAnimator animator = renderer.getLayoutAnimator();
        // A bound reference to onLayoutChanged of the root controller's layout listener, handed to
        // LayoutApply along with the view and callback.
        FunctionRef onLayoutChanged = new FunctionRef(0, renderer.getRootController().layoutListener, LayoutChangeListener.class,
                "onLayoutChanged", "onLayoutChanged()V", 0, 2);
        ElementView elementView = (ElementView) element;
        View view = elementView.getView();
        if (view == null) {
            callback.invoke();
            return;
        }
        if (layoutParams == null) {
            layoutParams = elementView.spec.layoutParams;
        }
        // Params equal to the current ones leave nothing to change, so only the callback runs and
        // no running animation is cancelled.
        if (CommonUtil.areEqual(layoutParams, elementView.currentParams)) {
            callback.invoke();
            return;
        }
        LayoutUpdate update = new LayoutUpdate(layoutParams, element, elements);
        TaskBundle runner = animator.runner;
        LayoutApply apply = new LayoutApply(update, view, callback, onLayoutChanged, 3);
        // Any animation still running on the view is cancelled first, on both the instant and the
        // animated path.
        runner.cancelAnimations(view);
        if (animation == null) {
            apply.invoke();
            return;
        }
        AnimationSpec spec = (AnimationSpec) animation.spec;
        ArrayList steps = (ArrayList) animation.steps;
        int size = steps.size();
        int index = 0;
        Object step;
        // Searches the steps for the first LayoutStep; when none exists the params are applied at
        // once, even though an animation was requested.
        do {
            if (index >= size) {
                step = null;
                break;
            }
            step = steps.get(index);
            index++;
        } while (!((AnimationStep) step instanceof LayoutStep));
        if ((AnimationStep) step == null) {
            apply.invoke();
            return;
        }
        // The animated path runs as a coroutine on the runner's own scope and context, receiving
        // the whole step list, the spec and the apply action.
        SharedUtil.launch((CoroutineScopeRef) runner.secondary, (CoroutineCtx) runner.primary, null,
                new AnimatedLayoutTask(view, runner, spec, steps, apply, update, null), 2);
    }

    /**
     * Resolves the URL from value or the first list entry, pauses the renderer's timers through
     * its listener, and opens the URL with the parent's application Context, passing the renderer,
     * this instance's source label and any ClickPayload found in the list. openUrl follows the
     * same steps with a different message id and invalid-parameter name.
     */
    public void notifyOpenUrl(int eventType, AdAction action, String value, List list, CompletionCallback callback) {
        String url = resolveValue(value, list);
        if (url != null && !TextUtil.isBlank(url)) {
            logEvent(eventType, action, new TextMessage(url, 23));
            WebRequestSender parent = (WebRequestSender) this.bigfoot;
            String source = (String) this.companion;
            ClickPayload payload = firstClickPayload(list);
            AdRenderer renderer = (AdRenderer) parent.companion;
            AdActionListener listener = renderer.actionListener;
            if (listener != null) {
                listener.pauseTimers();
            }
            UrlOpener.open((Context) parent.bigfoot, url, new TaskBundle(renderer, source, payload));
            callback.invoke();
            return;
        }
        logInvalidParam(eventType, action, "notify open url");
        callback.invoke();
    }

    /**
     * Tells every HideAware primary element, secondary element, overlay and then the root
     * controller to hide, each through MainPoster.runSafely with its own ElementEvent code from 5
     * to 8. The callback goes to the listener's hide when a listener exists; otherwise it is
     * invoked here.
     */
    public void hideAll(int eventType, AdAction action, AnimationRequest animation, CompletionCallback callback) {
        UnitValue result = null;
        logEvent(eventType, action, null);
        WebRequestSender parent = (WebRequestSender) this.bigfoot;
        AdRenderer renderer = (AdRenderer) parent.companion;
        for (AdElement element : (CopyOnWriteArrayList<AdElement>) renderer.primaryElements) {
            Object target = null;
            try {
                // Class.cast throws ClassCastException for an element that isn't HideAware;
                // catching it means such elements are skipped rather than ending the loop.
                target = HideAware.class.cast(element);
            } catch (Throwable e) {}
            if (target != null) {
                MainPoster.runSafely(new ElementEvent(target, 5));
            }
        }
        for (AdElement element : (CopyOnWriteArrayList<AdElement>) renderer.secondaryElements) {
            Object target = null;
            try {
                target = HideAware.class.cast(element);
            } catch (Throwable e) {}
            if (target != null) {
                MainPoster.runSafely(new ElementEvent(target, 6));
            }
        }
        for (Overlay overlay : (CopyOnWriteArrayList<Overlay>) renderer.overlays) {
            Object target = null;
            try {
                target = HideAware.class.cast(overlay);
            } catch (Throwable e) {}
            if (target != null) {
                MainPoster.runSafely(new ElementEvent(target, 7));
            }
        }
        RootController root = renderer.getRootController();
        Object target = null;
        try {
            target = HideAware.class.cast(root);
        } catch (Throwable e) {}
        if (target != null) {
            MainPoster.runSafely(new ElementEvent(target, 8));
        }
        AdActionListener listener = renderer.actionListener;
        if (listener != null) {
            listener.hide(animation, callback);
            result = UnitValue.INSTANCE;
        }
        if (result == null) {
            callback.invoke();
        }
    }

    /**
     * Expects companion to be the renderer, as in a kind 27 instance, since its logTag is used.
     * Without a configured AdNetworkConfig.requestBuilder nothing is sent and handler receives
     * null, so handlers must accept a null result.
     */
    public void requestPermission(String permission, AdAction action, String elementId, List list, String url, ResultHandler handler) {
        if (AdNetworkConfig.requestBuilder != null) {
            HashMap headers = new HashMap<>();
            HashMap params = new HashMap<>();
            PermissionRequestBody body = new PermissionRequestBody(action, permission, elementId, list);
            JsonParser parser = new JsonParser(1);
            PermissionCallback permissionCallback = new PermissionCallback(handler);
            // The request carries empty header and parameter maps, a body built from the action,
            // permission, element id and list, a JSON parser and a callback wrapping handler, and
            // is queued on NetworkRequest.DEFAULT_EXECUTOR instead of running on the calling
            // thread.
            new NetworkRequest(url, 2, headers, params, 3, null, body, parser, permissionCallback, null).enqueue(NetworkRequest.DEFAULT_EXECUTOR);
            return;
        }
        AdLog.log(((AdRenderer) this.companion).logTag, "Can't request PermissionRequest. NetworkRequestBuilder is null", true);
        handler.invoke(null);
    }

    /**
     * Takes an optional integer from the first list entry, null when the list is null or empty,
     * and launches MediaAction with last argument 0 on the main dispatcher; pauseMedia is
     * identical apart from 1 and its message id, and in both the callback runs without waiting for
     * the media action.
     */
    public void playMedia(int eventType, AdAction action, String elementId, List list, CompletionCallback callback) {
        logEvent(eventType, action, new TextMessage(elementId, 22));
        WebRequestSender parent = (WebRequestSender) this.bigfoot;
        Object first;
        Integer integer;
        if (list != null && (first = ListUtils.firstOrNull(list)) != null) {
            integer = (Integer) ValueUtil.INT_CONVERTER.convert(first, null);
        } else {
            integer = null;
        }
        AdRenderer renderer = (AdRenderer) parent.companion;
        AdScope scope = renderer.scope;
        SharedUtil.launch(scope.getCoroutineScope(), scope.dispatchers.main(), null, new MediaAction(renderer, elementId, null, integer, 0), 2);
        callback.invoke();
    }

    /**
     * Stores post-layout info for a holder, obtaining a pooled HolderRecord the first time the
     * holder is seen; bit 8 marks postInfo as present and is the bit popFromLayoutStep clears for
     * flag 8.
     */
    public void addToPostLayout(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, HolderInfo info) {
        HolderMap layoutHolderMap = (HolderMap) this.bigfoot;
        HolderRecord record = (HolderRecord) layoutHolderMap.getOrDefault(holder, null);
        if (record == null) {
            record = HolderRecord.obtain();
            layoutHolderMap.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= 8;
    }

    /**
     * Rejects a null or blank command; otherwise each space-separated token toggles a group in the
     * renderer's lazily obtained StateGroups, and the callback runs once the set has been updated.
     */
    public void toggleStateGroups(int eventType, AdAction action, String value, CompletionCallback callback) {
        String text;
        if (value != null) {
            text = value.toString();
        } else {
            text = null;
        }
        if (text != null && !TextUtil.isBlank(text)) {
            logEvent(eventType, action, new UrlMessage(text, 2));
            WebRequestSender parent = (WebRequestSender) this.bigfoot;
            StateGroups groups = (StateGroups) ((AdRenderer) parent.companion).stateGroupsLazy.getValue();
            // Every change for one command happens while holding the activeGroups lock, so code
            // synchronizing on the same set sees all or none of that command's changes.
            synchronized (groups.activeGroups) {
                // Example: "&night !day foo" gives the tokens "&night", "!day" and "foo"; night is
                // added, day removed, and foo, having neither prefix, is ignored. Tokens that are
                // blank after trimming are dropped first.
                Iterable iterable = TextUtil.splitByStrings(text, new String[]{" "}, 0, 6);
                ArrayList trimmed = new ArrayList<>(IterableUtil.collectionSizeOrDefault(iterable, 10));
                for (String token : (Iterable<String>) iterable) {
                    trimmed.add(TextUtil.trim(token).toString());
                }
                ArrayList tokens = new ArrayList<>();
                int size = trimmed.size();
                int index = 0;
                while (index < size) {
                    Object item = trimmed.get(index);
                    index++;
                    if (!TextUtil.isBlank((String) item)) {
                        tokens.add(item);
                    }
                }
                int tokenCount = tokens.size();
                int tokenIndex = 0;
                while (tokenIndex < tokenCount) {
                    Object item = tokens.get(tokenIndex);
                    tokenIndex++;
                    String token = (String) item;
                    HashSet activeGroups = groups.activeGroups;
                    // "&name" enables a group, "!name" disables it; "default" is never removed
                    if (TextMatch.startsWith(token, "&", false)) {
                        String group = token.substring(1);
                        if (!activeGroups.contains(group)) {
                            activeGroups.add(group);
                        }
                        continue;
                    }
                    if (TextMatch.startsWith(token, "!", false)) {
                        String group = token.substring(1);
                        if (!group.equals("default")) {
                            activeGroups.remove(group);
                        }
                    }
                }
            }
            callback.invoke();
            return;
        }
        logInvalidParam(eventType, action, "state groups value");
        callback.invoke();
    }

    /**
     * A missing or unparsable value becomes Long.MIN_VALUE so it fails the same negative check as
     * an explicit negative; 0 passes. The ScheduleTask is launched on the main dispatcher and the
     * callback runs without waiting for it.
     */
    public void schedule(int eventType, AdAction action, String elementId, String value, CompletionCallback callback) {
        Long parsed;
        long longValue;
        if (value != null && (parsed = ValueUtil.toLongOrNull(value)) != null) {
            longValue = parsed;
        } else {
            longValue = Long.MIN_VALUE;
        }
        if (longValue < 0L) {
            logInvalidParam(eventType, action, "schedule time");
            callback.invoke();
            return;
        }
        logEvent(eventType, action, new ScheduleMessage(elementId, longValue, 0));
        WebRequestSender parent = (WebRequestSender) this.bigfoot;
        AdRenderer renderer = (AdRenderer) parent.companion;
        AdScope scope = renderer.scope;
        SharedUtil.launch(scope.getCoroutineScope(), scope.dispatchers.main(), null, new ScheduleTask(renderer, elementId, null, longValue), 2);
        callback.invoke();
    }

    public void openUrl(int eventType, AdAction action, String value, List list, CompletionCallback callback) {
        String url = resolveValue(value, list);
        if (url != null && !TextUtil.isBlank(url)) {
            logEvent(eventType, action, new TextMessage(url, 24));
            WebRequestSender parent = (WebRequestSender) this.bigfoot;
            String source = (String) this.companion;
            ClickPayload payload = firstClickPayload(list);
            AdRenderer renderer = (AdRenderer) parent.companion;
            AdActionListener listener = renderer.actionListener;
            if (listener != null) {
                listener.pauseTimers();
            }
            UrlOpener.open((Context) parent.bigfoot, url, new TaskBundle(renderer, source, payload));
            callback.invoke();
            return;
        }
        logInvalidParam(eventType, action, "open url");
        callback.invoke();
    }

    /**
     * Needs at least two list entries, max first and current second, both parsed as longs. max
     * must be at least 1, which also keeps the percentage from dividing by zero, and current must
     * be 0 or more; otherwise the pair is logged as invalid.
     */
    public void updateProgress(int eventType, AdAction action, String elementId, List list, CompletionCallback callback) {
        if (list != null && list.size() >= 2) {
            Long parsedMax = ValueUtil.toLongOrNull(list.get(0));
            long currentMs = Long.MIN_VALUE;
            long maxMs;
            if (parsedMax != null) {
                maxMs = parsedMax;
            } else {
                maxMs = Long.MIN_VALUE;
            }
            Long parsedCurrent = ValueUtil.toLongOrNull(list.get(1));
            if (parsedCurrent != null) {
                currentMs = parsedCurrent;
            }
            if (maxMs >= 1L && currentMs >= 0L) {
                WebRequestSender parent = (WebRequestSender) this.bigfoot;
                AdRenderer renderer = (AdRenderer) parent.companion;
                AdScope scope = renderer.scope;
                SharedUtil.launch(scope.getCoroutineScope(), scope.dispatchers.main(), null,
                        new ProgressUpdate(renderer, elementId, null, maxMs, currentMs, currentMs * 100.0F / maxMs), 2);
                callback.invoke();
                return;
            }
            logInvalidParam(eventType, action, "maxProgressMs, currentProgressMs");
            callback.invoke();
            return;
        }
        logInvalidParam(eventType, action, "progress parameters");
        callback.invoke();
    }

    /**
     * Rejects a null or blank URL; otherwise logs it and sends a request for it, adding a
     * User-Agent header only when the app context holder is set and yields a non-empty agent. The
     * callback runs right after send is called.
     */
    public void trackUrl(int eventType, AdAction action, String value, CompletionCallback callback) {
        String userAgent = null;
        String url;
        if (value != null) {
            url = value.toString();
        } else {
            url = null;
        }
        if (url != null && !TextUtil.isBlank(url)) {
            logEvent(eventType, action, new UrlMessage(url, 3));
            TaskBundle request = new TaskBundle(url, 0);
            AppContextHolder holder = AdNetworkConfig.appContext;
            if (holder != null) {
                userAgent = UserAgentManager.getUserAgent(holder.context);
            }
            // TextUtils.isEmpty treats null as empty, so a missing holder leaves the header map
            // untouched.
            if (!TextUtils.isEmpty(userAgent)) {
                ((HashMap) request.secondary).put("User-Agent", userAgent);
            }
            request.send();
            callback.invoke();
            return;
        }
        logInvalidParam(eventType, action, "track url");
        callback.invoke();
    }

    /**
     * Unlike setElementValue, a null or blank value is accepted: it is wrapped as is in a
     * ValueContainer and launched as an ElementUpdate with last argument 1, whereas
     * setElementValue rejects blank text and passes the string with 2.
     */
    public void changeContent(int eventType, AdAction action, String elementId, String value, CompletionCallback callback) {
        logEvent(eventType, action, new UrlMessage(elementId, 1));
        WebRequestSender parent = (WebRequestSender) this.bigfoot;
        ValueContainer content = new ValueContainer(value != null ? value.toString() : null, null, null, 11);
        AdRenderer renderer = (AdRenderer) parent.companion;
        AdScope scope = renderer.scope;
        SharedUtil.launch(scope.getCoroutineScope(), scope.dispatchers.main(), null, new ElementUpdate(renderer, elementId, null, content, 1), 2);
        callback.invoke();
    }

    public void pauseMedia(int eventType, AdAction action, String elementId, List list, CompletionCallback callback) {
        logEvent(eventType, action, new TextMessage(elementId, 18));
        WebRequestSender parent = (WebRequestSender) this.bigfoot;
        Object first;
        Integer integer;
        if (list != null && (first = ListUtils.firstOrNull(list)) != null) {
            integer = (Integer) ValueUtil.INT_CONVERTER.convert(first, null);
        } else {
            integer = null;
        }
        AdRenderer renderer = (AdRenderer) parent.companion;
        AdScope scope = renderer.scope;
        SharedUtil.launch(scope.getCoroutineScope(), scope.dispatchers.main(), null, new MediaAction(renderer, elementId, null, integer, 1), 2);
        callback.invoke();
    }

    /**
     * Hashes the key with a pooled message digest and turns the digest into lower-level hex text,
     * two characters per byte, using a shared buffer; this is the slow path getSafeKey takes on a
     * cache miss.
     */
    public String computeSafeKey(CacheKey key) {
        DigestHolder holder = (DigestHolder) ((ValueContainer) this.companion).acquire();
        String safeKey;
        try {
            // The key writes its bytes into the pooled digest; the finally block returns the
            // holder to the pool even when this or the hex step throws.
            key.updateDiskCacheKey(holder.messageDigest);
            byte[] digest = holder.messageDigest.digest();
            char[] buffer = SharedUtil.HEX_BUFFER;
            // The hex buffer is static shared state, so it is filled and copied into a String
            // under its own lock; since the whole buffer becomes the string, its length must be
            // exactly twice the digest length.
            synchronized (buffer) {
                for (int index = 0; index < digest.length; index++) {
                    byte value = digest[index];
                    int offset = index * 2;
                    char[] hexChars = SharedUtil.HEX_CHARS;
                    // Masking with 0xff undoes sign extension: byte -93 becomes 163, whose high
                    // nibble 10 and low nibble 3 select hexChars[10] and hexChars[3].
                    buffer[offset] = hexChars[(value & 0xff) >>> 4];
                    buffer[offset + 1] = hexChars[value & 0xf];
                }
                safeKey = new String(buffer);
            }
        } finally {
            ((ValueContainer) this.companion).release(holder);
        }
        return safeKey;
    }

    /**
     * Marks every cached span position as unknown with -1 and drops the SpanItem list, keeping the
     * array and its capacity.
     */
    public void clearSpans() {
        int[] data = (int[]) this.bigfoot;
        if (data != null) {
            Arrays.fill(data, -1);
        }
        companion = null;
    }

    /**
     * Reads a 4-byte start code, a 4-byte identifier and a 1-byte type, which is why at least 9
     * bytes must remain; only the single combination checked below passes the rest to
     * consumeCcData with the sinks createTracks produced, and other user data is left partly
     * consumed and ignored.
     */
    public void consumeUserData(long timeUs, ParsableBytes userData) {
        if (userData.bytesLeft() >= 9) {
            int startCode = userData.readInt();
            int identifier = userData.readInt();
            int typeCode = userData.readUnsignedByte();
            if (startCode == 434 && identifier == 1195456820 && typeCode == 3) {
                CodecUtil.consumeCcData(timeUs, userData, (TrackSink[]) companion);
            }
        }
    }

    /**
     * Scans at most 20000 bytes from the input position for packs beginning with 442 and reads
     * each pack's clock through the adjuster. Returns type -1 with the first timestamp when even
     * that is past the target, type 0 with an offset when a pack lies at or within 100000 units
     * under the target or the target falls between two packs, type -2 with the last timestamp and
     * end offset when every pack is earlier, and the no-timestamp result when no clock was
     * readable.
     */
    @Override
    public SearchResult findTimestamp(MediaInput input, long targetTimestamp) {
        long position = input.getPosition();
        // Limited by what remains in the input, so with 5000 bytes left only 5000 bytes are
        // searched.
        int bytesToSearch = (int) Math.min(20000L, input.getLength() - position);
        ByteCursor buffer = (ByteCursor) this.companion;
        buffer.reset(bytesToSearch);
        input.peekFully(0, bytesToSearch, buffer.data);
        int lastEnd = -1;
        // -9223372036854775807 serves as the marker for no timestamp, both here and as the
        // unreadable result of readScr.
        long lastTimestamp = -9223372036854775807L;
        int lastStart = -1;
        while (buffer.bytesLeft() >= 4) {
            byte[] data = buffer.data;
            // Not at a pack start, so the scan advances a single byte and retries, which lets it
            // resynchronize on misaligned data.
            if (PsUtil.peekInt(buffer.position, data) != 442) {
                buffer.skipBytes(1);
                continue;
            }
            buffer.skipBytes(4);
            long scr = ScrReader.readScr(buffer);
            if (scr != -9223372036854775807L) {
                long adjusted = ((TimeAdjuster) this.bigfoot).adjustTsTimestamp(scr);
                if (adjusted > targetTimestamp) {
                    if (lastTimestamp == -9223372036854775807L) {
                        return new SearchResult(-1, adjusted, position);
                    }
                    // The target lies between the previous pack and this one, so the previous
                    // pack's recorded offset is returned as the seek position.
                    return new SearchResult(0, -9223372036854775807L, position + lastStart);
                }
                lastStart = buffer.position;
                // A pack whose time is within 100000 units below the target is close enough to be
                // returned directly.
                if (adjusted + 100000L > targetTimestamp) {
                    return new SearchResult(0, -9223372036854775807L, position + lastStart);
                }
                lastTimestamp = adjusted;
            }
            int limit = buffer.limit;
            // Skips the rest of the pack so the next scan starts after it: 9 fixed bytes, stuffing
            // counted by the low 3 bits of the next byte, an optional header introduced by 443
            // with a 2-byte length, then packets whose start code begins with bytes 00 00 01 and
            // isn't 442 or 441, each skipped by its 2-byte length. Whenever the data runs short,
            // the position jumps to the limit, ending the outer loop.
            skipPackHeader: {
                if (buffer.bytesLeft() < 10) {
                    buffer.setPosition(limit);
                } else {
                    buffer.skipBytes(9);
                    int stuffingLength = buffer.readUnsignedByte() & 7;
                    if (buffer.bytesLeft() < stuffingLength) {
                        buffer.setPosition(limit);
                    } else {
                        buffer.skipBytes(stuffingLength);
                        if (buffer.bytesLeft() >= 4) {
                            byte[] headerData = buffer.data;
                            if (PsUtil.peekInt(buffer.position, headerData) == 443) {
                                buffer.skipBytes(4);
                                int headerLength = buffer.readUnsignedShort();
                                if (buffer.bytesLeft() < headerLength) {
                                    buffer.setPosition(limit);
                                    break skipPackHeader;
                                }
                                buffer.skipBytes(headerLength);
                            }
                            while (buffer.bytesLeft() >= 4) {
                                byte[] packetData = buffer.data;
                                int startCode = PsUtil.peekInt(buffer.position, packetData);
                                if (startCode == 442 || startCode == 441 || startCode >>> 8 != 1) {
                                    break;
                                }
                                buffer.skipBytes(4);
                                if (buffer.bytesLeft() < 2) {
                                    buffer.setPosition(limit);
                                    break;
                                }
                                int packetLength = buffer.readUnsignedShort();
                                // A packet length running past the buffer is cut at the limit
                                // instead of failing.
                                buffer.setPosition(Math.min(buffer.limit, buffer.position + packetLength));
                            }
                        } else {
                            buffer.setPosition(limit);
                        }
                    }
                }
            }
            // lastEnd marks where the last fully skipped pack ended; it becomes the offset
            // returned when every timestamp is before the target.
            lastEnd = buffer.position;
        }
        if (lastTimestamp != -9223372036854775807L) {
            return new SearchResult(-2, lastTimestamp, position + lastEnd);
        }
        return SearchResult.NO_TIMESTAMP_IN_RANGE_RESULT;
    }

    /**
     * The controller is held weakly, so once it is collected nothing happens. Otherwise the ticker
     * is paused and both its tick and timeout runnables are removed from the main handler, so
     * neither fires while suspended.
     */
    @Override
    public void suspendTimers() {
        AdController controller = (AdController) ((WeakReference) ((WeakHolder) bigfoot).reference).get();
        if (controller != null) {
            AdTicker ticker = controller.ticker;
            MainHandler.pause(ticker);
            MainHandler.removeCallbacks(ticker.tickRunnable);
            MainHandler.removeCallbacks(ticker.timeoutRunnable);
        }
    }

    /**
     * Adds the container from the LazyHolder to the root view of the activity's content view; when
     * that root is not a ViewGroup nothing is added.
     */
    public void attachContainer() {
        View rootView = ((ViewGroup) ((ActivitySelector) bigfoot).findViewById(android.R.id.content)).getRootView();
        ViewGroup group;
        if (rootView instanceof ViewGroup) {
            group = (ViewGroup) rootView;
        } else {
            group = null;
        }
        if (group != null) {
            group.addView((ViewGroup) ((LazyHolder) companion).getValue());
        }
    }

    /**
     * Same steps as suspendTimers: pause the ticker and remove both of its pending runnables.
     */
    @Override
    public void pauseTimers() {
        AdController controller = (AdController) ((WeakReference) ((WeakHolder) bigfoot).reference).get();
        if (controller != null) {
            AdTicker ticker = controller.ticker;
            MainHandler.pause(ticker);
            MainHandler.removeCallbacks(ticker.tickRunnable);
            MainHandler.removeCallbacks(ticker.timeoutRunnable);
        }
    }

    /**
     * Reads a program-table section: it is ignored unless the first byte is 0 and the top bit of
     * the second is set; then 6 more header bytes are skipped and the rest is read as 4-byte
     * entries of a 16-bit program number, 3 skipped bits and a 13-bit PID. Program 0 is skipped,
     * and each PID lacking a reader gets a SectionReaderCompat around a PmtConsumer and raises
     * remainingPmts. Reader 0 is removed afterwards, unconditionally in this variant.
     */
    @Override
    public void consumeSectionCompat(ByteCursor section) {
        TsStreamExtractorCompat extractor = (TsStreamExtractorCompat) this.companion;
        SparseArray readers = extractor.payloadReaders;
        BitArray scratch = (BitArray) this.bigfoot;
        if (section.readUnsignedByte() != 0 || (section.readUnsignedByte() & 0x80) == 0) {
            return;
        }
        section.skipBytes(6);
        // Only whole entries are read: 13 bytes left gives 3 entries and leaves one byte unread.
        int programCount = section.bytesLeft() / 4;
        for (int index = 0; index < programCount; index++) {
            section.readBytes(0, 4, scratch.data);
            scratch.setPosition(0);
            int programNumber = scratch.readBits(16);
            scratch.skipBits(3);
            if (programNumber == 0) {
                scratch.skipBits(13);
            } else {
                int pid = scratch.readBits(13);
                // An existing reader is kept, so a repeated table neither registers a PID twice
                // nor raises remainingPmts again.
                if (readers.get(pid) == null) {
                    readers.put(pid, new SectionReaderCompat(new PmtConsumer(extractor, pid)));
                    extractor.remainingPmts++;
                }
            }
        }
        readers.remove(0);
    }

    /**
     * Creates one caption track per format, in order, and stores it at the same index of the
     * companion array that consumeUserData later uses. Each format must carry one of the two
     * caption MIME types checked below, otherwise checkState fails; the new format gets a
     * generated id, the transport-stream container type and the flags, language, channel and init
     * data of the given format.
     */
    public void createTracks(ExtractorSink extractorSink, TrackIdGenerator idGenerator) {
        TrackSink[] outputs = (TrackSink[]) this.companion;
        for (int index = 0; index < outputs.length; index++) {
            // A new id is generated for every format, and maybeThrowUninitialized runs before each
            // read of the generator's trackId and formatId.
            idGenerator.generateNewId();
            idGenerator.maybeThrowUninitialized();
            TrackSink output = extractorSink.track(idGenerator.trackId, 3);
            FormatInfo format = (FormatInfo) ((List) bigfoot).get(index);
            String mimeType = format.sampleMimeType;
            boolean supported = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            Checks.checkState("Invalid closed caption MIME type provided: " + mimeType, supported);
            FormatBuilder builder = new FormatBuilder();
            idGenerator.maybeThrowUninitialized();
            builder.id = idGenerator.formatId;
            builder.containerMimeType = MimeUtil.normalizeMimeType("video/mp2t");
            builder.sampleMimeType = MimeUtil.normalizeMimeType(mimeType);
            builder.selectionFlags = format.selectionFlags;
            builder.language = format.language;
            builder.accessibilityChannel = format.accessibilityChannel;
            builder.initializationData = format.initializationData;
            Helpers.formatTrack(builder, output);
            outputs[index] = output;
        }
    }

    @Override
    public void initSectionCompat(TimeAdjuster timestampAdjuster, ExtractorSinkCompat extractorSink, TrackIdGenerator idGenerator) {}

    /**
     * Rejects null or blank text; valid text is logged with the element id and launched as an
     * ElementUpdate on the main dispatcher, after which the callback runs at once.
     */
    public void setElementValue(int eventType, AdAction action, String elementId, String value, CompletionCallback callback) {
        String text;
        if (value != null) {
            text = value.toString();
        } else {
            text = null;
        }
        if (text != null && !TextUtil.isBlank(text)) {
            logEvent(eventType, action, new PairTextMessage(elementId, text, 1));
            WebRequestSender parent = (WebRequestSender) this.bigfoot;
            AdRenderer renderer = (AdRenderer) parent.companion;
            AdScope scope = renderer.scope;
            SharedUtil.launch(scope.getCoroutineScope(), scope.dispatchers.main(), null, new ElementUpdate(renderer, elementId, null, text, 2), 2);
            callback.invoke();
            return;
        }
        logInvalidParam(eventType, action, "value");
        callback.invoke();
    }

    /**
     * Restarts the ticker of the weakly held controller; a collected controller makes this do
     * nothing.
     */
    @Override
    public void resumeTimers() {
        AdController controller = (AdController) ((WeakReference) ((WeakHolder) bigfoot).reference).get();
        if (controller != null) {
            controller.ticker.start();
        }
    }

    /**
     * Same table reading as consumeSectionCompat over ParsableBytes with plain SectionReaders,
     * except that reader 0 stays registered when the extractor's mode is 2.
     */
    @Override
    public void consumeSection(ParsableBytes section) {
        TsStreamExtractor extractor = (TsStreamExtractor) this.companion;
        SparseArray readers = extractor.payloadReaders;
        BitArray scratch = (BitArray) this.bigfoot;
        if (section.readUnsignedByte() == 0 && (section.readUnsignedByte() & 0x80) != 0) {
            section.skipBytes(6);
            int programCount = section.bytesLeft() / 4;
            for (int index = 0; index < programCount; index++) {
                section.readBytes(0, 4, scratch.data);
                scratch.setPosition(0);
                int programNumber = scratch.readBits(16);
                scratch.skipBits(3);
                if (programNumber == 0) {
                    scratch.skipBits(13);
                } else {
                    int pid = scratch.readBits(13);
                    if (readers.get(pid) == null) {
                        readers.put(pid, new SectionReader(new PmtConsumer(extractor, pid)));
                        extractor.remainingPmts++;
                    }
                }
            }
            if (extractor.mode != 2) {
                readers.remove(0);
            }
        }
    }

    /**
     * Mirrors hideAll with ShowAware, ElementEvent codes 12 to 15 and the listener's show; without
     * a listener the callback is invoked here.
     */
    public void showAll(int eventType, AdAction action, AnimationRequest animation, CompletionCallback callback) {
        UnitValue result = null;
        logEvent(eventType, action, null);
        WebRequestSender parent = (WebRequestSender) this.bigfoot;
        AdRenderer renderer = (AdRenderer) parent.companion;
        for (AdElement element : (CopyOnWriteArrayList<AdElement>) renderer.primaryElements) {
            Object target = null;
            try {
                target = ShowAware.class.cast(element);
            } catch (Throwable e) {}
            if (target != null) {
                MainPoster.runSafely(new ElementEvent(target, 12));
            }
        }
        for (AdElement element : (CopyOnWriteArrayList<AdElement>) renderer.secondaryElements) {
            Object target = null;
            try {
                target = ShowAware.class.cast(element);
            } catch (Throwable e) {}
            if (target != null) {
                MainPoster.runSafely(new ElementEvent(target, 13));
            }
        }
        for (Overlay overlay : (CopyOnWriteArrayList<Overlay>) renderer.overlays) {
            Object target = null;
            try {
                target = ShowAware.class.cast(overlay);
            } catch (Throwable e) {}
            if (target != null) {
                MainPoster.runSafely(new ElementEvent(target, 14));
            }
        }
        RootController root = renderer.getRootController();
        Object target = null;
        try {
            target = ShowAware.class.cast(root);
        } catch (Throwable e) {}
        if (target != null) {
            MainPoster.runSafely(new ElementEvent(target, 15));
        }
        AdActionListener listener = renderer.actionListener;
        if (listener != null) {
            listener.show(animation, callback);
            result = UnitValue.INSTANCE;
        }
        if (result == null) {
            callback.invoke();
        }
    }

    /**
     * Same body as resumeTimers: starts the ticker when the controller is still reachable.
     */
    @Override
    public void restartTimers() {
        AdController controller = (AdController) ((WeakReference) ((WeakHolder) bigfoot).reference).get();
        if (controller != null) {
            controller.ticker.start();
        }
    }

    @Override
    public void initSection(TimeAdjusterAlt timestampAdjuster, ExtractorSink extractorSink, TrackIdGenerator idGenerator) {}

    /**
     * On a successful open, reads the fallbackTrackingUrl query parameter of the Uri in bigfoot
     * and, when it normalizes to a non-empty URL, sends a tracking request with the User-Agent
     * header when one is available. The result is then delivered to the callback in companion
     * whether the open succeeded or not.
     */
    @Override
    public void execute(Object o) {
        OpenResult result = (OpenResult) o;
        if (result.success) {
            String queryParameter = ((Uri) this.bigfoot).getQueryParameter("fallbackTrackingUrl");
            UrlOpenerState opener = UrlOpener.INSTANCE;
            String url = UrlText.normalize(queryParameter);
            if (url != null && url.length() != 0) {
                TaskBundle request = new TaskBundle(url, 0);
                AppContextHolder holder = AdNetworkConfig.appContext;
                String userAgent;
                if (holder != null) {
                    userAgent = UserAgentManager.getUserAgent(holder.context);
                } else {
                    userAgent = null;
                }
                if (!TextUtils.isEmpty(userAgent)) {
                    ((HashMap) request.secondary).put("User-Agent", userAgent);
                }
                request.send();
            }
        }
        DispatcherState dispatcher = ResultDispatcher.INSTANCE;
        ResultDispatcher.deliver(result, (ResultCallback) companion);
    }

    /**
     * Makes position a valid index of the span array, with new slots set to -1. The first
     * allocation has max(position, 10) + 1 slots, so position 3 gives 11. Growth doubles from the
     * current length until it exceeds position: length 11 and position 30 go 11, 22, 44. The array
     * is replaced, so callers re-read bigfoot afterwards, as both offset methods do.
     */
    public void ensureSize(int position) {
        int[] data = (int[]) this.bigfoot;
        if (data == null) {
            int[] created = new int[Math.max(position, 10) + 1];
            this.bigfoot = created;
            Arrays.fill(created, -1);
            return;
        }
        if (position >= data.length) {
            int length;
            for (length = data.length; length <= position; length *= 2) {}
            System.arraycopy(data, 0, this.bigfoot = new int[length], 0, data.length);
            int[] grown = (int[]) this.bigfoot;
            Arrays.fill(grown, data.length, grown.length, -1);
        }
    }

    /**
     * Both legacy conversions pass this parser together with the data and length to
     * SubtitleAdapter.
     */
    @Override
    public LegacySubtitle parseToLegacySubtitle(int offset, int length, byte[] data) {
        return SubtitleAdapter.convert(this, data, length);
    }

    @Override
    public LegacySubtitleCompat parseToLegacySubtitleCompat(int offset, int length, byte[] data) {
        return SubtitleAdapter.convertCompat(this, data, length);
    }

    /**
     * Reads the cached hex key under the cache's lock, computes it outside the lock on a miss so
     * hashing does not hold up other lookups, then stores the result; two threads missing together
     * both compute and store the same string.
     */
    public String getSafeKey(CacheKey key) {
        String safeKey;
        synchronized ((LruMemoCache) bigfoot) {
            safeKey = (String) ((LruMemoCache) bigfoot).get(key);
        }
        if (safeKey == null) {
            safeKey = computeSafeKey(key);
        }
        synchronized ((LruMemoCache) bigfoot) {
            ((LruMemoCache) bigfoot).put(key, safeKey);
            return safeKey;
        }
    }

    /**
     * Builds a new ComponentBundle on every call from a fresh PixelReader and IdSource(23), the
     * shared DefaultsHolder.DEFAULT, the service obtained now from the bigfoot provider, and the
     * companion provider itself, passed on unresolved.
     */
    @Override
    public Object get() {
        PixelReader pixelReader = new PixelReader();
        IdSource idSource = new IdSource(23);
        Object service = ((InstanceProvider) bigfoot).get();
        InstanceProvider provider = (InstanceProvider) this.companion;
        ProvidedService providedService = (ProvidedService) service;
        DefaultsHolder defaults = DefaultsHolder.DEFAULT;
        return new ComponentBundle(pixelReader, idSource, defaults, providedService, provider);
    }

    /**
     * Drops bytes buffered before the seek by resetting the cursor to the empty array;
     * findTimestamp resizes it again with its own reset.
     */
    @Override
    public void onSeekDone() {
        ByteCursor buffer = (ByteCursor) this.companion;
        byte[] empty = PlatformUtil.EMPTY_BYTE_ARRAY;
        buffer.reset(empty.length, empty);
    }

    /**
     * Returns the same LazyHolder value that attachContainer adds to the activity.
     */
    public ViewGroup getContainer() {
        return (ViewGroup) ((LazyHolder) companion).getValue();
    }

    /**
     * A null error is replaced by a new LoadError reading "Failed to track URL", so the tracking
     * list and callback always receive an error object together with the Error event's action
     * value.
     */
    @Override
    public void onFailure(Object o) {
        LoadError error = (LoadError) o;
        LoadError reported = error == null ? LoadError.create("Failed to track URL") : error;
        io.bidmachine.n.e((List) bigfoot, (TrackCallback) companion, TrackEventType.Error.getActionValue(), reported);
    }

    /**
     * Returns each distinct tag stored for the work spec id; a null id is bound as SQL NULL, which
     * = never matches, so the result is empty. The cursor is closed and the pooled query released
     * in finally even when reading throws.
     */
    public ArrayList getTagsForWorkSpecId(String id) {
        RoomDatabaseBase database = (WorkDatabase_Impl) this.bigfoot;
        BoundQuery query = BoundQuery.acquire(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query, null);
        ArrayList tags;
        try {
            tags = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return tags;
    }

    /**
     * Ignores the failure unless this LoadData is still, by reference, the loader's current load,
     * so a late callback from a replaced load is dropped; otherwise the failure goes to the
     * loader's callback with the original key and the fetcher's data source.
     */
    @Override
    public void onLoadFailed(Exception exception) {
        SourceLoader loader = (SourceLoader) this.companion;
        LoadData loadData = (LoadData) this.bigfoot;
        LoadData current = loader.loadingData;
        if (current != null && current == loadData) {
            SourceLoader sameLoader = (SourceLoader) this.companion;
            LoadData sameData = (LoadData) this.bigfoot;
            DecodeJobRef callback = sameLoader.callback;
            SourceKey originalKey = sameLoader.originalKey;
            DataFetcherRef fetcher = sameData.fetcher;
            callback.onDataFetcherFailed(originalKey, exception, fetcher, fetcher.getDataSource());
        }
    }

    /**
     * Registers spec.source to run at document start in the web view; when the feature is
     * unsupported it only logs a warning and returns. Allowed origins are the given origin when
     * restrictOrigin is set and an origin exists, a fixed localhost origin when restricted without
     * one, and "*" otherwise.
     */
    public void injectScript(String origin, ScriptSpec spec) {
        ScriptWebView webView = (ScriptWebView) this.bigfoot;
        if (!WebViewFeatures.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            Utilities.logWarning("ScriptInjector", new ScriptLog(spec, 0));
            return;
        }
        boolean restrictOrigin = spec.restrictOrigin;
        Set origins = origin != null && restrictOrigin ? SetUtil.setOf(origin) : restrictOrigin ? SetUtil.setOf("https://localhost") : SetUtil.setOf("*");
        // A null timing maps to -1, so such scripts are injected without the DOM-ready wrapper.
        ScriptTiming timing = spec.timing;
        String source = spec.source;
        // Deferred scripts are wrapped so they run once the DOM is ready
        if ((timing == null ? -1 : ScriptTimingMappings.$EnumSwitchMapping$0[timing.ordinal()]) == 1) {
            // If the document is already past the loading state, the wrapped source runs
            // immediately instead of waiting for DOMContentLoaded.
            source = IndentUtil.trimIndent("\n        (function() {\n          if (document.readyState === 'loading') {\n            document.addEventListener('DOMContentLoaded', function() {\n              "
                    + source + "\n            });\n          } else {\n            " + source
                    + "\n          }\n        })();\n    ");
        }
        int bridgeVersion = WebViewCompatBridge.VERSION;
        if (!WebViewFeatures.DOCUMENT_START_SCRIPT.isSupportedByWebView()) {
            throw WebViewFeatures.getUnsupportedOperationException();
        }
        Class<ScriptHandlerBoundaryInterface> handlerClass = ScriptHandlerBoundaryInterface.class;
        DelegateHolder provider = WebViewCompatBridge.getProvider(webView);
        String[] allowedOrigins = (String[]) origins.toArray(new String[0]);
        ScriptHandlerBoundaryInterface handler = (ScriptHandlerBoundaryInterface) BoundaryUtil.castToSuppLibClass(handlerClass,
                ((WebViewProviderBoundaryInterface) provider.target).addDocumentStartJavaScript(source, allowedOrigins));
        Utilities.logDebug("ScriptInjector", new ScriptLog(spec, 1));
    }

    /**
     * While a layout is still pending in the dispatcher's queue, the animation is queued and the
     * run deferred until after layout; otherwise it runs now.
     */
    @Override
    public void show(AnimationRequest animation, CompletionCallback callback) {
        AdActionDispatcher dispatcher = (AdActionDispatcher) this.companion;
        if ((AdRenderer) dispatcher.pendingLayouts.peek() != null) {
            dispatcher.enqueue(animation);
            dispatcher.runAfterLayout(animation, callback);
            return;
        }
        dispatcher.run(animation, callback);
    }

    /**
     * Opens itemCount slots at positionStart: later entries move up by itemCount, the opened slots
     * become -1, and SpanItems at or after positionStart shift by itemCount. Example: start 2 and
     * count 3 on [a, b, c, d, …] gives [a, b, -1, -1, -1, c, d, …]. A null array or a start beyond
     * its length leaves everything unchanged.
     */
    public void offsetForAddition(int positionStart, int itemCount) {
        int[] data = (int[]) this.bigfoot;
        if (data != null && positionStart < data.length) {
            int shiftedStart = positionStart + itemCount;
            // ensureSize gets start plus count, and the copy then fills up to the array end, so
            // entries pushed past the last slot are dropped.
            ensureSize(shiftedStart);
            int[] grown = (int[]) this.bigfoot;
            System.arraycopy(grown, positionStart, grown, shiftedStart, grown.length - positionStart - itemCount);
            Arrays.fill((int[]) this.bigfoot, positionStart, shiftedStart, -1);
            List spanItems = (ArrayList) this.companion;
            if (spanItems != null) {
                for (int index = spanItems.size() - 1; index >= 0; index--) {
                    SpanItem item = (SpanItem) ((ArrayList) this.companion).get(index);
                    int position = item.position;
                    if (position >= positionStart) {
                        item.position = position + itemCount;
                    }
                }
            }
        }
    }

    /**
     * Parses WebVTT text from data between offset and offset + length: validates the header line,
     * skips the rest of the header block, then reads blocks until input ends, collecting STYLE
     * blocks into styles, skipping NOTE blocks and making a cue from every other block that has a
     * timing line. All cues are emitted together once input ends.
     */
    @Override
    public void parse(byte[] data, int offset, int length, CueOutputOptions outputOptions, CueConsumer output) {
        ParsableBytes input = (ParsableBytes) this.bigfoot;
        input.reset(offset + length, data);
        input.setPosition(offset);
        ArrayList definedStyles = new ArrayList<>();
        try {
            HeaderValidator.validateHeaderLine(input);
        } catch (ParserError error) {
            // A malformed header surfaces as an IllegalArgumentException wrapping the parser
            // error.
            throw new IllegalArgumentException(error);
        }
        // Consumes header lines up to the first empty or missing line.
        while (!TextUtils.isEmpty(input.readLine(StandardCharsets.UTF_8))) {}
        ArrayList cueInfos = new ArrayList<>();
        while (true) {
            // 0 = end of input, 1 = comment, 2 = style block, 3 = cue
            int eventType = -1;
            int lineStart = 0;
            while (eventType == -1) {
                lineStart = input.position;
                String line = input.readLine(StandardCharsets.UTF_8);
                if (line == null) {
                    eventType = 0;
                    continue;
                }
                if ("STYLE".equals(line)) {
                    eventType = 2;
                    continue;
                }
                if (line.startsWith("NOTE")) {
                    eventType = 1;
                    continue;
                }
                eventType = 3;
            }
            // Classification read one line; rewinding lets the chosen block handler read that line
            // again.
            input.setPosition(lineStart);
            if (eventType == 0) {
                CommonUtil.emitCues(new CueList(0, cueInfos), outputOptions, output);
                return;
            }
            if (eventType == 1) {
                while (!TextUtils.isEmpty(input.readLine(StandardCharsets.UTF_8))) {}
                continue;
            }
            if (eventType == 2) {
                // Styles are accepted only before the first cue; a STYLE block after any cue goes
                // to Errors.raiseIllegalState.
                if (cueInfos.isEmpty()) {
                    // Skips the STYLE line itself; the block then runs to the next empty line, and
                    // that span of the input's bytes is exposed through styleInput for the CSS
                    // pass.
                    input.readLine(StandardCharsets.UTF_8);
                    CueCssParser cssParser = (CueCssParser) this.companion;
                    ParsableBytes styleInput = cssParser.buffer;
                    StringBuilder stringBuilder = cssParser.builder;
                    stringBuilder.setLength(0);
                    int blockStart = input.position;
                    while (!TextUtils.isEmpty(input.readLine(StandardCharsets.UTF_8))) {}
                    byte[] inputData = input.data;
                    styleInput.reset(input.position, inputData);
                    styleInput.setPosition(blockStart);
                    ArrayList styles = new ArrayList<>();
                    while (true) {
                        CueCssParser.skipWhitespaceAndComments(styleInput);
                        String selector;
                        // Each rule must start with "::cue"; the loop stops at the first rule that
                        // doesn't, and anything after it in the block is ignored.
                        if (styleInput.bytesLeft() >= 5 && "::cue".equals(styleInput.readString(5, StandardCharsets.UTF_8))) {
                            int tokenStart = styleInput.position;
                            String token = CueCssParser.nextToken(styleInput, stringBuilder);
                            if (token != null) {
                                // A bare "::cue {" gives an empty selector that matches every cue;
                                // "::cue(" takes the trimmed text up to the next ')', so
                                // "::cue(b.loud) {" gives "b.loud".
                                if ("{".equals(token)) {
                                    styleInput.setPosition(tokenStart);
                                    selector = "";
                                } else {
                                    if ("(".equals(token)) {
                                        int position = styleInput.position;
                                        int limit = styleInput.limit;
                                        byte[] bytes;
                                        int next;
                                        // Stops just past the first ')' or at the limit; the
                                        // decrement steps back onto it so the read excludes it.
                                        for (int done = 0; position < limit && done == 0; done = (char) bytes[position] == ')' ? 1 : 0, position = next) {
                                            bytes = styleInput.data;
                                            next = position + 1;
                                        }
                                        position--;
                                        selector = styleInput.readString(position - styleInput.position, StandardCharsets.UTF_8).trim();
                                    } else {
                                        selector = null;
                                    }
                                    if (!")".equals(CueCssParser.nextToken(styleInput, stringBuilder))) {
                                        selector = null;
                                    }
                                }
                            } else {
                                selector = null;
                            }
                        } else {
                            selector = null;
                        }
                        // A missing '{' after the selector also ends style parsing for the whole
                        // block.
                        if (selector == null || !"{".equals(CueCssParser.nextToken(styleInput, stringBuilder))) {
                            break;
                        }
                        // -1 in the flag fields means unset, distinct from the 1 written when a
                        // property turns the flag on.
                        CssStyle style = new CssStyle();
                        style.targetId = "";
                        style.targetTag = "";
                        style.targetClasses = Collections.EMPTY_SET;
                        style.targetVoice = "";
                        style.fontFamily = null;
                        style.hasFontColor = false;
                        style.hasBackgroundColor = false;
                        style.linethrough = -1;
                        style.underline = -1;
                        style.bold = -1;
                        style.italic = -1;
                        style.fontSizeUnit = -1;
                        style.rubyPosition = -1;
                        style.combineUpright = false;
                        // A part from '[' onwards is matched against VOICE_PATTERN for the voice
                        // and then cut off; the rest is split on '.', the first piece giving the
                        // tag and an optional id after '#', the others the classes. Example:
                        // "b#x.loud.red" gives tag "b", id "x" and classes loud and red.
                        if (!"".equals(selector)) {
                            int voiceStart = selector.indexOf(91);
                            if (voiceStart != -1) {
                                Matcher matcher = CueCssParser.VOICE_PATTERN.matcher(selector.substring(voiceStart));
                                if (matcher.matches()) {
                                    String voice = matcher.group(1);
                                    style.targetVoice = voice;
                                }
                                selector = selector.substring(0, voiceStart);
                            }
                            int sdkInt = PlatformUtilCompat.SDK_INT;
                            // The -1 limit keeps empty pieces, so "b." yields one empty class
                            // name.
                            String[] classDivision = selector.split("\\.", -1);
                            String tagAndId = classDivision[0];
                            int idStart = tagAndId.indexOf(35);
                            if (idStart != -1) {
                                style.targetTag = tagAndId.substring(0, idStart);
                                idStart++;
                                style.targetId = tagAndId.substring(idStart);
                            } else {
                                style.targetTag = tagAndId;
                            }
                            if (classDivision.length > 1) {
                                int classEnd = classDivision.length;
                                Checks.checkArgument(classEnd <= classDivision.length);
                                String[] classes = Arrays.copyOfRange(classDivision, 1, classEnd);
                                style.targetClasses = new HashSet<>(Arrays.asList(classes));
                            }
                        }
                        // Declarations are read until '}' or end of input, and only a block closed
                        // by '}' adds its style.
                        int blockEnded = 0;
                        String lastToken = null;
                        while (blockEnded == 0) {
                            int propertyStart = styleInput.position;
                            lastToken = CueCssParser.nextToken(styleInput, stringBuilder);
                            if (lastToken != null && !"}".equals(lastToken)) {
                                blockEnded = 0;
                            } else {
                                blockEnded = 1;
                            }
                            if (blockEnded == 0) {
                                styleInput.setPosition(propertyStart);
                                CueCssParser.skipWhitespaceAndComments(styleInput);
                                // Each declaration is an identifier, ':', and a value ended by ';'
                                // or '}'; value tokens are concatenated, and a closing '}' is put
                                // back so the outer loop sees the block end.
                                String property = CueCssParser.parseIdentifier(styleInput, stringBuilder);
                                if (!"".equals(property) && ":".equals(CueCssParser.nextToken(styleInput, stringBuilder))) {
                                    CueCssParser.skipWhitespaceAndComments(styleInput);
                                    StringBuilder valueBuilder = new StringBuilder();
                                    int valueEnded = 0;
                                    while (true) {
                                        String value;
                                        if (valueEnded == 0) {
                                            int valueStart = styleInput.position;
                                            String valueToken = CueCssParser.nextToken(styleInput, stringBuilder);
                                            if (valueToken != null) {
                                                if (!"}".equals(valueToken) && !";".equals(valueToken)) {
                                                    valueBuilder.append(valueToken);
                                                    continue;
                                                }
                                                styleInput.setPosition(valueStart);
                                                valueEnded = 1;
                                                continue;
                                            }
                                            value = null;
                                        } else {
                                            value = valueBuilder.toString();
                                        }
                                        if (value != null && !"".equals(value)) {
                                            int endStart = styleInput.position;
                                            String endToken = CueCssParser.nextToken(styleInput, stringBuilder);
                                            // A value followed by anything other than ';' or '}'
                                            // is dropped without setting a property.
                                            if (!";".equals(endToken)) {
                                                if (!"}".equals(endToken)) {
                                                    break;
                                                }
                                                styleInput.setPosition(endStart);
                                            }
                                            if ("color".equals(property)) {
                                                style.fontColor = ColorParser.parseCssColor(value, true);
                                                style.hasFontColor = true;
                                                break;
                                            }
                                            if ("background-color".equals(property)) {
                                                style.backgroundColor = ColorParser.parseCssColor(value, true);
                                                style.hasBackgroundColor = true;
                                                break;
                                            }
                                            if ("ruby-position".equals(property)) {
                                                // ruby-position maps over to 1 and under to 2; any
                                                // other value leaves -1.
                                                if ("over".equals(value)) {
                                                    style.rubyPosition = 1;
                                                    break;
                                                }
                                                if ("under".equals(value)) {
                                                    style.rubyPosition = 2;
                                                }
                                                break;
                                            }
                                            if ("text-combine-upright".equals(property)) {
                                                // text-combine-upright is turned on by "all" or any
                                                // value starting with "digits".
                                                style.combineUpright = "all".equals(value) || value.startsWith("digits");
                                                break;
                                            }
                                            if ("text-decoration".equals(property)) {
                                                if ("underline".equals(value)) {
                                                    style.underline = 1;
                                                }
                                                break;
                                            }
                                            if ("font-family".equals(property)) {
                                                style.fontFamily = MixedUtil.toLowerAscii(value);
                                                break;
                                            }
                                            if ("font-weight".equals(property)) {
                                                if ("bold".equals(value)) {
                                                    style.bold = 1;
                                                }
                                                break;
                                            }
                                            if ("font-style".equals(property)) {
                                                if ("italic".equals(value)) {
                                                    style.italic = 1;
                                                }
                                                break;
                                            }
                                            // font-size must match FONT_SIZE_PATTERN; group 2 is
                                            // the unit (% gives 3, em gives 2, px gives 1) and
                                            // group 1 the number, so "1.5em" sets unit 2 and size
                                            // 1.5. A value that does not match only logs a
                                            // warning.
                                            if ("font-size".equals(property)) {
                                                Matcher matcher = CueCssParser.FONT_SIZE_PATTERN.matcher(MixedUtil.toLowerAscii(value));
                                                if (!matcher.matches()) {
                                                    MediaLog.warn("WebvttCssParser", "Invalid font-size: '" + value + "'.");
                                                    break;
                                                }
                                                String unit = matcher.group(2);
                                                switch (unit) {
                                                    case "%":
                                                        style.fontSizeUnit = 3;
                                                        break;
                                                    case "em":
                                                        style.fontSizeUnit = 2;
                                                        break;
                                                    case "px":
                                                        style.fontSizeUnit = 1;
                                                        break;
                                                    default:
                                                        Fail.unreachable();
                                                        return;
                                                }
                                                String size = matcher.group(1);
                                                style.fontSize = Float.parseFloat(size);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if ("}".equals(lastToken)) {
                            styles.add(style);
                        }
                    }
                    definedStyles.addAll(styles);
                    continue;
                }
                Errors.raiseIllegalState("A style block was found after the first cue.");
                return;
            }
            // The timing line is the block's first line or, when that doesn't match
            // CUE_HEADER_PATTERN, its second line with the first taken as the trimmed cue id; a
            // block where neither matches produces no cue.
            if (eventType == 3) {
                Pattern cuePattern = CueParserUtil.CUE_HEADER_PATTERN;
                Charset charset = StandardCharsets.UTF_8;
                String firstLine = input.readLine(charset);
                CueInfo cueInfo;
                if (firstLine == null) {
                    cueInfo = null;
                } else {
                    Pattern headerPattern = CueParserUtil.CUE_HEADER_PATTERN;
                    Matcher matcher = headerPattern.matcher(firstLine);
                    if (matcher.matches()) {
                        cueInfo = CueParserUtil.parseCue(null, matcher, input, definedStyles);
                    } else {
                        cueInfo = null;
                        String secondLine = input.readLine(charset);
                        if (secondLine != null) {
                            Matcher secondMatcher = headerPattern.matcher(secondLine);
                            if (secondMatcher.matches()) {
                                cueInfo = CueParserUtil.parseCue(firstLine.trim(), secondMatcher, input, definedStyles);
                            }
                        }
                    }
                }
                if (cueInfo != null) {
                    cueInfos.add(cueInfo);
                }
            }
        }
    }

    /**
     * Closes itemCount slots at positionStart: later entries move down, the freed tail becomes -1,
     * SpanItems inside the removed range are deleted and those after it shift down by itemCount.
     * Example: start 2 and count 2 on [a, b, c, d, e, f] gives [a, b, e, f, -1, -1], and an item
     * at 4 moves to 2.
     */
    public void offsetForRemoval(int positionStart, int itemCount) {
        int[] data = (int[]) this.bigfoot;
        if (data != null && positionStart < data.length) {
            int removedEnd = positionStart + itemCount;
            // ensureSize makes positionStart + itemCount a valid index so the copy source stays
            // inside the array.
            ensureSize(removedEnd);
            int[] grown = (int[]) this.bigfoot;
            System.arraycopy(grown, removedEnd, grown, positionStart, grown.length - positionStart - itemCount);
            int[] shifted = (int[]) this.bigfoot;
            Arrays.fill(shifted, shifted.length - itemCount, shifted.length, -1);
            List spanItems = (ArrayList) this.companion;
            if (spanItems != null) {
                // Walking backwards lets remove(index) run without skipping the item after a
                // removed one.
                for (int index = spanItems.size() - 1; index >= 0; index--) {
                    SpanItem item = (SpanItem) ((ArrayList) this.companion).get(index);
                    int position = item.position;
                    if (position >= positionStart) {
                        if (position < removedEnd) {
                            ((ArrayList) this.companion).remove(index);
                        } else {
                            item.position = position - itemCount;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the hide through the dispatcher at once, with none of the pending-layout deferral show
     * applies.
     */
    @Override
    public void hide(AnimationRequest animation, CompletionCallback callback) {
        ((AdActionDispatcher) this.companion).run(animation, callback);
    }

    /**
     * Moves db between versions with the config's registered migrations: when a chain of steps
     * exists it drops the triggers named with the room_fts_content_sync_ prefix, runs the chain,
     * validates the schema and writes the identity hash, failing through Preconditions2.failWith
     * if validation fails. Without a config or chain it either throws or, when destructive
     * migration is allowed, drops the seven tables and recreates them.
     */
    public void migrate(FrameworkDb db, int oldVersion, int newVersion) {
        DelegateHolder delegate = (DelegateHolder) this.companion;
        DatabaseConfig config = (DatabaseConfig) this.bigfoot;
        int required = 1;
        int index = 0;
        if (config != null) {
            MigrationContainer container = config.migrationContainer;
            List migrations;
            findPath: {
                if (oldVersion != newVersion) {
                    int upgrade;
                    if (newVersion > oldVersion) {
                        upgrade = 1;
                    } else {
                        upgrade = 0;
                    }
                    ArrayList path = new ArrayList<>();
                    int current = oldVersion;
                    // Greedy search: from each version the farthest target not beyond newVersion
                    // is taken, scanning keys descending when upgrading and ascending when
                    // downgrading. Example: steps 1→2, 1→3 and 3→5 with old 1 and new 5 give 1→3
                    // then 3→5. A version without a usable step makes the result null, meaning no
                    // path.
                    while (upgrade != 0 ? current < newVersion : current > newVersion) {
                        TreeMap targets = (TreeMap) container.migrations.get(current);
                        if (targets != null) {
                            Iterator iterator = (upgrade != 0 ? targets.descendingKeySet() : targets.keySet()).iterator();
                            int found;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    found = 0;
                                    break;
                                }
                                Integer integer = (Integer) iterator.next();
                                int target = integer;
                                if (upgrade != 0 ? target <= newVersion && target > current : target >= newVersion && target < current) {
                                    path.add(targets.get(integer));
                                    current = target;
                                    found = 1;
                                    break;
                                }
                            }
                            if (found != 0) {
                                continue;
                            }
                        }
                        migrations = null;
                        break findPath;
                    }
                    migrations = path;
                } else {
                    // Equal versions need no steps, yet the trigger drop, validation and identity
                    // write below still run.
                    migrations = Collections.EMPTY_LIST;
                }
            }
            if (migrations != null) {
                ArrayList triggers = new ArrayList<>();
                // Trigger names are collected into a list and the cursor closed before any DROP
                // runs.
                Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggers.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                int size = triggers.size();
                while (index < size) {
                    Object item = triggers.get(index);
                    index++;
                    String trigger = (String) item;
                    if (trigger.startsWith("room_fts_content_sync_")) {
                        db.execSQL("DROP TRIGGER IF EXISTS ".concat(trigger));
                    }
                }
                for (SchemaMigration migration : (List<SchemaMigration>) migrations) {
                    migration.migrate(db);
                }
                ValidationResult result = DelegateHolder.validateSchema(db);
                if (result.isValid) {
                    updateIdentity(db);
                    return;
                }
                Preconditions2.failWith((String) result.expectedFoundMsg, "Migration didn't properly handle: ");
                return;
            }
        }
        DatabaseConfig sameConfig = (DatabaseConfig) this.bigfoot;
        // Destructive fallback needs a config and either a downgrade with
        // allowDestructiveDowngrade set or requireMigration turned off; in every other case the
        // exception names both versions.
        if (sameConfig == null || (oldVersion > newVersion && sameConfig.allowDestructiveDowngrade || !sameConfig.requireMigration ? 0 : required) != 0) {
            throw new IllegalStateException("A migration from " + oldVersion + " to " + newVersion
                    + " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods.");
        }
        db.execSQL("DROP TABLE IF EXISTS `Dependency`");
        db.execSQL("DROP TABLE IF EXISTS `WorkSpec`");
        db.execSQL("DROP TABLE IF EXISTS `WorkTag`");
        db.execSQL("DROP TABLE IF EXISTS `SystemIdInfo`");
        db.execSQL("DROP TABLE IF EXISTS `WorkName`");
        db.execSQL("DROP TABLE IF EXISTS `WorkProgress`");
        db.execSQL("DROP TABLE IF EXISTS `Preference`");
        WorkDatabase_Impl workDatabase = (WorkDatabase_Impl) delegate.target;
        if (workDatabase.mCallbacks != null) {
            int size = workDatabase.mCallbacks.size();
            for (; index < size; index++) {
                ((RoomCallback) workDatabase.mCallbacks.get(index)).getClass();
            }
        }
        // Tables are recreated empty after the drops, so all stored work data is lost on this
        // path.
        DelegateHolder.createAllTables(db);
    }

    /**
     * Same WebVTT parsing as the other parse overload, over ByteCursor and the compat CSS types;
     * here companion holds the input cursor and bigfoot the CSS parser, the reverse of kind 20 and
     * matching the kind 21 constructor, and cues are emitted through CueEmitter with CueList type
     * 1.
     */
    @Override
    public void parse(byte[] data, int offset, int length, CueOutputOptions outputOptions, CueConsumerCompat output) {
        ByteCursor input = (ByteCursor) this.companion;
        input.reset(offset + length, data);
        input.setPosition(offset);
        ArrayList definedStyles = new ArrayList<>();
        try {
            HeaderValidatorCompat.validateHeaderLine(input);
        } catch (ParserErrorCompat error) {
            throw new IllegalArgumentException(error);
        }
        while (!TextUtils.isEmpty(input.readLine(Charsets.UTF_8))) {}
        ArrayList cueInfos = new ArrayList<>();
        while (true) {
            // 0 = end of input, 1 = comment, 2 = style block, 3 = cue
            int eventType = -1;
            int lineStart = 0;
            while (eventType == -1) {
                lineStart = input.position;
                String line = input.readLine(Charsets.UTF_8);
                if (line == null) {
                    eventType = 0;
                    continue;
                }
                if ("STYLE".equals(line)) {
                    eventType = 2;
                    continue;
                }
                if (line.startsWith("NOTE")) {
                    eventType = 1;
                    continue;
                }
                eventType = 3;
            }
            input.setPosition(lineStart);
            if (eventType == 0) {
                CueEmitter.emit(new CueList(1, cueInfos), outputOptions, output);
                return;
            }
            if (eventType == 1) {
                while (!TextUtils.isEmpty(input.readLine(Charsets.UTF_8))) {}
                continue;
            }
            if (eventType == 2) {
                // As in the other overload, a STYLE block is only parsed while no cue has been
                // collected yet.
                if (cueInfos.isEmpty()) {
                    input.readLine(Charsets.UTF_8);
                    CueCssParserCompat cssParser = (CueCssParserCompat) this.bigfoot;
                    ByteCursor styleInput = cssParser.buffer;
                    StringBuilder stringBuilder = cssParser.builder;
                    stringBuilder.setLength(0);
                    int blockStart = input.position;
                    while (!TextUtils.isEmpty(input.readLine(Charsets.UTF_8))) {}
                    byte[] inputData = input.data;
                    styleInput.reset(input.position, inputData);
                    styleInput.setPosition(blockStart);
                    ArrayList styles = new ArrayList<>();
                    while (true) {
                        CueCssParserCompat.skipWhitespaceAndComments(styleInput);
                        String selector;
                        if (styleInput.bytesLeft() >= 5 && "::cue".equals(styleInput.readString(5, Charsets.UTF_8))) {
                            int tokenStart = styleInput.position;
                            String token = CueCssParserCompat.nextToken(styleInput, stringBuilder);
                            if (token != null) {
                                if ("{".equals(token)) {
                                    styleInput.setPosition(tokenStart);
                                    selector = "";
                                } else {
                                    if ("(".equals(token)) {
                                        int position = styleInput.position;
                                        int limit = styleInput.limit;
                                        byte[] bytes;
                                        int next;
                                        for (int done = 0; position < limit && done == 0; done = (char) bytes[position] == ')' ? 1 : 0, position = next) {
                                            bytes = styleInput.data;
                                            next = position + 1;
                                        }
                                        position--;
                                        selector = styleInput.readString(position - styleInput.position, Charsets.UTF_8).trim();
                                    } else {
                                        selector = null;
                                    }
                                    if (!")".equals(CueCssParserCompat.nextToken(styleInput, stringBuilder))) {
                                        selector = null;
                                    }
                                }
                            } else {
                                selector = null;
                            }
                        } else {
                            selector = null;
                        }
                        if (selector == null || !"{".equals(CueCssParserCompat.nextToken(styleInput, stringBuilder))) {
                            break;
                        }
                        CssStyleCompat style = new CssStyleCompat();
                        style.targetId = "";
                        style.targetTag = "";
                        style.targetClasses = Collections.EMPTY_SET;
                        style.targetVoice = "";
                        style.fontFamily = null;
                        style.hasFontColor = false;
                        style.hasBackgroundColor = false;
                        style.linethrough = -1;
                        style.underline = -1;
                        style.bold = -1;
                        style.italic = -1;
                        style.fontSizeUnit = -1;
                        style.rubyPosition = -1;
                        style.combineUpright = false;
                        if (!"".equals(selector)) {
                            int voiceStart = selector.indexOf(91);
                            if (voiceStart != -1) {
                                Matcher matcher = CueCssParserCompat.VOICE_PATTERN.matcher(selector.substring(voiceStart));
                                if (matcher.matches()) {
                                    String voice = matcher.group(1);
                                    style.targetVoice = voice;
                                }
                                selector = selector.substring(0, voiceStart);
                            }
                            int sdkInt = PlatformUtil.SDK_INT;
                            String[] classDivision = selector.split("\\.", -1);
                            String tagAndId = classDivision[0];
                            int idStart = tagAndId.indexOf(35);
                            if (idStart != -1) {
                                style.targetTag = tagAndId.substring(0, idStart);
                                idStart++;
                                style.targetId = tagAndId.substring(idStart);
                            } else {
                                style.targetTag = tagAndId;
                            }
                            if (classDivision.length > 1) {
                                int classEnd = classDivision.length;
                                CodecUtil.checkArgument(classEnd <= classDivision.length);
                                String[] classes = Arrays.copyOfRange(classDivision, 1, classEnd);
                                style.targetClasses = new HashSet<>(Arrays.asList(classes));
                            }
                        }
                        int blockEnded = 0;
                        String lastToken = null;
                        while (blockEnded == 0) {
                            int propertyStart = styleInput.position;
                            lastToken = CueCssParserCompat.nextToken(styleInput, stringBuilder);
                            if (lastToken != null && !"}".equals(lastToken)) {
                                blockEnded = 0;
                            } else {
                                blockEnded = 1;
                            }
                            if (blockEnded == 0) {
                                styleInput.setPosition(propertyStart);
                                CueCssParserCompat.skipWhitespaceAndComments(styleInput);
                                String property = CueCssParserCompat.parseIdentifier(styleInput, stringBuilder);
                                if (!"".equals(property) && ":".equals(CueCssParserCompat.nextToken(styleInput, stringBuilder))) {
                                    CueCssParserCompat.skipWhitespaceAndComments(styleInput);
                                    StringBuilder valueBuilder = new StringBuilder();
                                    int valueEnded = 0;
                                    while (true) {
                                        String value;
                                        if (valueEnded == 0) {
                                            int valueStart = styleInput.position;
                                            String valueToken = CueCssParserCompat.nextToken(styleInput, stringBuilder);
                                            if (valueToken != null) {
                                                if (!"}".equals(valueToken) && !";".equals(valueToken)) {
                                                    valueBuilder.append(valueToken);
                                                    continue;
                                                }
                                                styleInput.setPosition(valueStart);
                                                valueEnded = 1;
                                                continue;
                                            }
                                            value = null;
                                        } else {
                                            value = valueBuilder.toString();
                                        }
                                        // An empty or missing value skips the terminator check and
                                        // sets no property.
                                        if (value != null && !"".equals(value)) {
                                            int endStart = styleInput.position;
                                            String endToken = CueCssParserCompat.nextToken(styleInput, stringBuilder);
                                            if (!";".equals(endToken)) {
                                                if (!"}".equals(endToken)) {
                                                    break;
                                                }
                                                styleInput.setPosition(endStart);
                                            }
                                            if ("color".equals(property)) {
                                                style.fontColor = ColorParserCompat.parseCssColor(value, true);
                                                style.hasFontColor = true;
                                                break;
                                            }
                                            if ("background-color".equals(property)) {
                                                style.backgroundColor = ColorParserCompat.parseCssColor(value, true);
                                                style.hasBackgroundColor = true;
                                                break;
                                            }
                                            if ("ruby-position".equals(property)) {
                                                if ("over".equals(value)) {
                                                    style.rubyPosition = 1;
                                                    break;
                                                }
                                                if ("under".equals(value)) {
                                                    style.rubyPosition = 2;
                                                }
                                                break;
                                            }
                                            if ("text-combine-upright".equals(property)) {
                                                style.combineUpright = "all".equals(value) || value.startsWith("digits");
                                                break;
                                            }
                                            if ("text-decoration".equals(property)) {
                                                if ("underline".equals(value)) {
                                                    style.underline = 1;
                                                }
                                                break;
                                            }
                                            if ("font-family".equals(property)) {
                                                style.fontFamily = MixedUtil.toLowerAscii(value);
                                                break;
                                            }
                                            if ("font-weight".equals(property)) {
                                                if ("bold".equals(value)) {
                                                    style.bold = 1;
                                                }
                                                break;
                                            }
                                            if ("font-style".equals(property)) {
                                                if ("italic".equals(value)) {
                                                    style.italic = 1;
                                                }
                                                break;
                                            }
                                            if ("font-size".equals(property)) {
                                                Matcher matcher = CueCssParserCompat.FONT_SIZE_PATTERN.matcher(MixedUtil.toLowerAscii(value));
                                                if (!matcher.matches()) {
                                                    BoundaryUtil.warn("WebvttCssParser", "Invalid font-size: '" + value + "'.");
                                                    break;
                                                }
                                                String unit = matcher.group(2);
                                                switch (unit) {
                                                    case "%":
                                                        style.fontSizeUnit = 3;
                                                        break;
                                                    case "em":
                                                        style.fontSizeUnit = 2;
                                                        break;
                                                    case "px":
                                                        style.fontSizeUnit = 1;
                                                        break;
                                                    default:
                                                        Fail.unreachable();
                                                        return;
                                                }
                                                String size = matcher.group(1);
                                                style.fontSize = Float.parseFloat(size);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                        if ("}".equals(lastToken)) {
                            styles.add(style);
                        }
                    }
                    definedStyles.addAll(styles);
                    continue;
                }
                Errors.raiseIllegalState("A style block was found after the first cue.");
                return;
            }
            if (eventType == 3) {
                Pattern cuePattern = CueParserUtilCompat.CUE_HEADER_PATTERN;
                Charset charset = Charsets.UTF_8;
                String firstLine = input.readLine(charset);
                CueInfoCompat cueInfo;
                if (firstLine == null) {
                    cueInfo = null;
                } else {
                    Pattern headerPattern = CueParserUtilCompat.CUE_HEADER_PATTERN;
                    Matcher matcher = headerPattern.matcher(firstLine);
                    if (matcher.matches()) {
                        cueInfo = CueParserUtilCompat.parseCue(null, matcher, input, definedStyles);
                    } else {
                        cueInfo = null;
                        String secondLine = input.readLine(charset);
                        if (secondLine != null) {
                            Matcher secondMatcher = headerPattern.matcher(secondLine);
                            if (secondMatcher.matches()) {
                                cueInfo = CueParserUtilCompat.parseCue(firstLine.trim(), secondMatcher, input, definedStyles);
                            }
                        }
                    }
                }
                if (cueInfo != null) {
                    cueInfos.add(cueInfo);
                }
            }
        }
    }

    /**
     * Takes the pre (flag 4) or post (flag 8) info from a holder's record and clears that bit; a
     * set flag other than 4 or 8 raises an illegal-state error. When neither bit 4 nor 8 remains,
     * the record leaves the map and is cleared and pooled. Example: flags 12, pop 4 leaves 8 and
     * keeps the record; pop 8 then leaves 0 and recycles it. A missing holder or unset bit returns
     * null.
     */
    public HolderInfo popFromLayoutStep(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int flag) {
        HolderMap layoutHolderMap = (HolderMap) this.bigfoot;
        int index = layoutHolderMap.indexOfKey(holder);
        if (index >= 0) {
            HolderRecord record = (HolderRecord) layoutHolderMap.valueAt(index);
            if (record != null) {
                int flags = record.flags;
                if ((flags & flag) != 0) {
                    int remaining = record.flags = flags & ~flag;
                    HolderInfo info;
                    if (flag == 4) {
                        info = record.preInfo;
                    } else {
                        if (flag != 8) {
                            Errors.raiseIllegalState("Must provide flag PRE or POST");
                            return null;
                        }
                        info = record.postInfo;
                    }
                    if ((remaining & 0xc) == 0) {
                        layoutHolderMap.removeAt(index);
                        record.flags = 0;
                        record.preInfo = null;
                        record.postInfo = null;
                        HolderRecord.POOL.release(record);
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * bigfoot holds the SQL text, and companion the bind arguments that bindTo applies.
     */
    @Override
    public String getSql() {
        return (String) bigfoot;
    }

    /**
     * Clears only bit 1 and leaves the record in the map even when no bits remain; records are
     * recycled in popFromLayoutStep and removeViewHolder.
     */
    public void removeFromDisappearedInLayout(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        HolderRecord record = (HolderRecord) ((HolderMap) bigfoot).getOrDefault(holder, null);
        if (record == null) {
            return;
        }
        record.flags &= ~1;
    }

    @Override
    public void onSuccess(Object o) {
        String value = (String) o;
    }

    /**
     * compareAndSet lets expand proceed only from the collapsed state, so a second expand only
     * invokes the callback. On the first, event 14 is recorded and an ExpandTask carrying the
     * callback is posted; if the controller has been collected, the callback runs here while the
     * state stays expanded.
     */
    @Override
    public void expand(AnimationRequest animation, CompletionCallback callback) {
        AdActionDispatcher dispatcher = (AdActionDispatcher) this.companion;
        AdStateTracker state = dispatcher.state;
        boolean compareAndSet = state.expanded.compareAndSet(false, true);
        if (compareAndSet) {
            state.record(14);
        }
        if (!compareAndSet) {
            callback.invoke();
            return;
        }
        AdController controller = (AdController) ((WeakReference) dispatcher.controllerRef.reference).get();
        UnitValue result;
        if (controller != null) {
            ResultDispatcher.post(new ExpandTask(controller, animation, callback, 0));
            result = UnitValue.INSTANCE;
        } else {
            result = null;
        }
        if (result == null) {
            callback.invoke();
        }
    }

    /**
     * Removes every trace of the holder: the last matching entry in the old-changed map is marked
     * DELETED, setting garbage so a later gc compacts it, and its record leaves the holder map and
     * is cleared and pooled. gc runs before size and values are read whenever garbage is set, so
     * indices refer to compacted storage.
     */
    public void removeViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        HolderLongMap oldChangedHolders = (HolderLongMap) this.companion;
        if (oldChangedHolders.garbage) {
            oldChangedHolders.gc();
        }
        int index = oldChangedHolders.size - 1;
        while (index >= 0) {
            if (oldChangedHolders.garbage) {
                oldChangedHolders.gc();
            }
            Object[] values = oldChangedHolders.values;
            Object value = values[index];
            if (holder != value) {
                index--;
                continue;
            }
            Object deleted = HolderLongMap.DELETED;
            if (value != deleted) {
                values[index] = deleted;
                oldChangedHolders.garbage = true;
            }
            break;
        }
        HolderRecord record = (HolderRecord) ((HolderMap) bigfoot).remove(holder);
        if (record != null) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            HolderRecord.POOL.release(record);
        }
    }

    /**
     * Binds companion's arguments at 1-based positions, since index is incremented before each
     * bind. Float widens to double, Integer, Short and Byte widen to long, Boolean becomes 1 or 0,
     * and any other type throws naming the value and position. Example: {"a", null, true} binds a
     * string at 1, null at 2 and long 1 at 3; a null array binds nothing.
     */
    @Override
    public void bindTo(SqlProgram program) {
        Object[] bindArgs = (Object[]) this.companion;
        if (bindArgs != null) {
            int length = bindArgs.length;
            int index = 0;
            while (index < length) {
                Object arg = bindArgs[index];
                index++;
                if (arg == null) {
                    program.bindNull(index);
                    continue;
                }
                if (arg instanceof byte[]) {
                    program.bindBlob(index, (byte[]) arg);
                    continue;
                }
                if (arg instanceof Float) {
                    program.bindDouble(index, ((Float) arg).floatValue());
                    continue;
                }
                if (arg instanceof Double) {
                    program.bindDouble(index, (Double) arg);
                    continue;
                }
                if (arg instanceof Long) {
                    program.bindLong(index, (Long) arg);
                    continue;
                }
                if (arg instanceof Integer) {
                    program.bindLong(index, ((Integer) arg).intValue());
                    continue;
                }
                if (arg instanceof Short) {
                    program.bindLong(index, ((Short) arg).shortValue());
                    continue;
                }
                if (arg instanceof Byte) {
                    program.bindLong(index, ((Byte) arg).byteValue());
                    continue;
                }
                if (arg instanceof String) {
                    program.bindString(index, (String) arg);
                    continue;
                }
                if (!(arg instanceof Boolean)) {
                    throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index
                            + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
                program.bindLong(index, ((Boolean) arg).booleanValue() ? 1L : 0L);
            }
        }
    }

    /**
     * Reverse of expand: only a switch from expanded to collapsed proceeds and records event 15.
     * Animations running on the controller are cancelled, then the CollapseTask runs at once when
     * no animation is given, or through runner.animate with a weak reference to the controller and
     * the deferred task.
     */
    @Override
    public void collapse(AnimationRequest animation, CompletionCallback callback) {
        AdActionDispatcher dispatcher = (AdActionDispatcher) this.companion;
        AdStateTracker state = dispatcher.state;
        boolean compareAndSet = state.expanded.compareAndSet(true, false);
        if (compareAndSet) {
            state.record(15);
        }
        if (!compareAndSet) {
            callback.invoke();
            return;
        }
        AdController controller = (AdController) ((WeakReference) dispatcher.controllerRef.reference).get();
        UnitValue result;
        if (controller != null) {
            TaskBundle runner = controller.layoutRunner;
            CollapseTask collapseTask = new CollapseTask(controller, false, callback, 0);
            DeferredCall deferred = new DeferredCall(collapseTask, 25);
            runner.cancelAnimations(controller);
            if (animation == null) {
                deferred.invoke();
            } else {
                WeakReference reference = new WeakReference<>(controller);
                runner.animate(controller, false, false, animation, new PairMessage(15, reference, deferred));
            }
            result = UnitValue.INSTANCE;
        } else {
            result = null;
        }
        if (result == null) {
            callback.invoke();
        }
    }

    @Override
    public void reset() {
        int kind = this.kind;
    }

    /**
     * Sends the tracking list in bigfoot through the controller before notifying its listener,
     * which is cast to AdListenerBridge without a check.
     */
    @Override
    public void onVideoClicked() {
        VideoPlayerController controller = (VideoPlayerController) this.companion;
        controller.trackEvents((List) bigfoot);
        AdClickListener listener = controller.listener;
        if (listener != null) {
            ((AdListenerBridge) listener).onAdClicked();
        }
    }

    /**
     * Creates the master table when absent and writes the fixed identity hash into row 42,
     * replacing any earlier row; migrate calls this after a successful schema check.
     */
    public void updateIdentity(SqlDatabase database) {
        FrameworkDb db = (FrameworkDb) database;
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
    }

    /**
     * finished is checked first, so a finished video is restarted whatever playing says; otherwise
     * a stopped video plays and a playing one pauses.
     */
    @Override
    public void togglePlayback() {
        VideoPlayerController controller = (VideoPlayerController) this.companion;
        if (controller.state.finished) {
            VideoPlayerController.restart(controller);
            return;
        }
        if (!controller.playing) {
            controller.play();
            return;
        }
        controller.pause();
    }

    /**
     * Kind 12 returns the LazyHolder's value, kind 16 joins the two strings with ", ", and every
     * other kind uses Object.toString.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 12:
                return (String) ((LazyHolder) companion).getValue();
            case 16:
                return (String) bigfoot + ", " + (String) companion;
            default:
                return super.toString();
        }
    }

    /**
     * The clicked flag flips only once, so event 9 is recorded for the first click alone, while
     * every click with a live controller is logged and posts a ClickTask.
     */
    @Override
    public void notifyAdClicked(ClickSource source, ClickPayload payload) {
        AdController controller = (AdController) ((WeakReference) ((WeakHolder) bigfoot).reference).get();
        if (controller != null) {
            AdStateTracker state = controller.state;
            if (state.clicked.compareAndSet(false, true)) {
                state.record(9);
            }
            AdLog.log(controller.logTag, "notifyAdClicked", false);
            ResultDispatcher.post(new ClickTask(controller, source, payload, 2));
        }
    }

    /**
     * Posts the request to the controller only while it is still reachable; with a collected
     * controller the info is dropped.
     */
    @Override
    public void onOpenPrivacySheet(PrivacySheetInfo info) {
        AdController controller = (AdController) ((WeakReference) ((WeakHolder) bigfoot).reference).get();
        if (controller != null) {
            AdLog.log(controller.logTag, "onOpenPrivacySheet", false);
            ResultDispatcher.post(new PrivacySheetTask(2, controller, info));
        }
    }

    /**
     * Sets the stream's mark limit to its full buffer length while holding the stream's lock.
     */
    @Override
    public void onObtainBounds() {
        BufferedStream stream = (BufferedStream) this.bigfoot;
        synchronized (stream) {
            stream.markLimit = stream.buffer.length;
        }
    }

    /**
     * Ignores data for a load that is no longer current. Non-null data that the disk cache
     * strategy marks cacheable is stored in dataToCache and the decode job re-run with reason 2 on
     * the unlimited or source executor; otherwise the data goes straight to onDataFetcherReady
     * with the source and original keys.
     */
    @Override
    public void onDataReady(Object data) {
        SourceLoader loader = (SourceLoader) this.companion;
        LoadData loadData = (LoadData) this.bigfoot;
        LoadData current = loader.loadingData;
        if (current != null && current == loadData) {
            SourceLoader sameLoader = (SourceLoader) this.companion;
            LoadData sameData = (LoadData) this.bigfoot;
            CacheStrategy strategy = sameLoader.helper.diskCacheStrategy;
            if (data != null && strategy.isDataCacheable(sameData.fetcher.getDataSource())) {
                sameLoader.dataToCache = data;
                DecodeJobRef callback = sameLoader.callback;
                callback.runReason = 2;
                ExecutorSet executors = callback.executors;
                (executors.useUnlimited ? executors.unlimitedExecutor : executors.sourceExecutor).execute(callback);
                return;
            }
            DecodeJobRef callback = sameLoader.callback;
            CacheKey sourceKey = sameData.sourceKey;
            DataFetcherRef fetcher = sameData.fetcher;
            callback.onDataFetcherReady(sourceKey, data, fetcher, fetcher.getDataSource(), sameLoader.originalKey);
        }
    }

    /**
     * Forwards every ad event unchanged to the dispatcher held in companion.
     */
    @Override
    public void onAdEvent(AdEvent event) {
        ((AdActionDispatcher) companion).onEvent(event);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
