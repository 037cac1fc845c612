/*
 * Each constructor fixes id and fills first, second and third with a different set of
 * collaborators, and each method casts those fields to the types of one layout, so a method works
 * only on a holder built by the matching constructor. The roles include writing timestamped
 * samples to track outputs, building and copying work request specs, reading styled attributes,
 * querying and changing SystemIdInfo rows, wrapping extractor output, sending ad tracking events,
 * running view animations in a coroutine scope, and relaying MRAID ad view callbacks. Only the int
 * constructor and get() branch on id; the other methods rely on the caller choosing the one that
 * fits. Each consume must follow its matching init, which stores the timeline in second and the
 * track output in third.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;

import androidx.work.OverwritingInputMerger;
import androidx.work.impl.WorkDatabase_Impl;

import com.explorestack.protobuf.Struct;

import io.bidmachine.AdsType;
import io.bidmachine.TrackEventType;
import io.bidmachine.protobuf.AdExtension;

import java.lang.ref.Reference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Holder that combines several small helpers; {@link #id} selects the role an instance plays
 * and what {@link #first}, {@link #second} and {@link #third} contain.
 */
public class MultiTypeHolder
    implements Sink, Listener2, Provider,
    ExtractorOutput, Reporter, WorkSpecModel, ResultListener2,
    MraidActionHandler, Executable, SuccessListener, ErrorHandler {

  public static MultiTypeHolder instance;
  /**
   * Role tag set once by each constructor. After construction only get() reads it: 4 builds the
   * zoom override and any other value builds the aggregator.
   */
  public final int id;
  /**
   * The meaning of these three slots depends on which constructor ran; each constructor's comment
   * gives its layout.
   */
  public Object first;
  public Object second;
  public Object third;

  /**
   * Id 17 builds an animation scope. first is the lazily created context, second is a scope made
   * from the main dispatcher plus that context, and third is the map from views to running
   * animator sets that startAnimatorSet fills. Id 21 leaves all three slots null. Any other id
   * sets first and second to the same empty list.
   */
  public MultiTypeHolder(int id) {
    this.id = id;
    switch (id) {
      case 17:
        CoroutineScopeHolder holder = CoroutineScopeHolder.INSTANCE;
        // getClass() throws NullPointerException on a null receiver, so it works as a null check
        // here.
        holder.getClass();
        CoroutineContext context = (CoroutineContext) holder.lazyContext.getValue();
        this.first = context;
        this.second = MetadataDecoder.toScope(
            ObjectUtils.scopeOf(CoroutineDispatchers.main(), context));
        // Weak keys let a view that is no longer referenced elsewhere drop out of the map, and the
        // synchronized wrapper guards each single map call.
        Map map = Collections.synchronizedMap(new WeakHashMap<>());
        map.getClass();
        this.third = map;
        break;
      case 21:
        break;
      default:
        second = first = Collections.emptyList();
        break;
    }
  }

  /**
   * Stores the three values as given. trackEvent uses it with id 19 so that onComplete can later
   * read the tracker list, the timing and the event type. The MRAID callbacks read an ad element,
   * a load listener and an event sender from these slots.
   */
  public MultiTypeHolder(Object a, Object b, Object c, int id) {
    this.id = id;
    this.first = a;
    this.second = b;
    this.third = c;
  }

  /**
   * Id 20 serves trackEvent, which reads the VariantHolder in first for its fallback event
   * configuration.
   */
  public MultiTypeHolder(VariantHolder context) {
    this.id = 20;
    this.first = context;
    this.second = new ConcurrentHashMap();
    this.third = new io.bidmachine.n();
  }

  /**
   * Id 1 starts a work request. first is a random UUID, second is a spec keyed by that UUID's
   * string and the worker class name, and third is the tag set seeded with the same class name.
   * The input merger is fixed to the overwriting merger, and the copies made by createNewRequest
   * keep it.
   */
  public MultiTypeHolder(Class workerClass) {
    this.id = 1;
    HashSet tags = new HashSet();
    this.third = tags;
    this.first = UUID.randomUUID();
    this.second = new WorkSpec(((UUID) this.first).toString(), workerClass.getName());
    tags.add(workerClass.getName());
    ((WorkSpec) this.second).inputMergerClassName = OverwritingInputMerger.class.getName();
  }

  /**
   * Id 2 prepares a Format2 and id 3 a Format, each with the given sample MIME type; id 2 also
   * sets an mp2t container. Any other id keeps the string and two empty maps, which initPlayer
   * hands to RedirectingConnector.
   */
  public MultiTypeHolder(String type, int id) {
    this.id = id;
    switch (id) {
      case 2: {
        Format2Builder builder = new Format2Builder();
        builder.containerMimeType = MediaUtil.getOurMimeType("video/mp2t");
        builder.sampleMimeType = MediaUtil.getOurMimeType(type);
        this.first = new Format2(builder);
        break;
      }
      case 3: {
        FormatBuilder builder = new FormatBuilder();
        builder.sampleMimeType = MimeTypeUtil.normalize(type);
        this.first = new Format(builder);
        break;
      }
      default:
        this.first = type;
        this.second = new HashMap();
        this.third = new HashMap();
        break;
    }
  }

  /**
   * Id 5 serves createCaptionTracks. second has one empty ByteSource slot per format in first, and
   * that method fills the slots index by index.
   */
  public MultiTypeHolder(List formats) {
    this.id = 5;
    this.first = formats;
    this.second = new ByteSource[formats.size()];
    this.third = new ByteSource2(new IndexedTaskAction(this, 19));
  }

  /**
   * Id 12 keeps the context and location manager, with a new OutputBuffer in third.
   */
  public MultiTypeHolder(Context context, LocationManager locationManager) {
    this.id = 12;
    this.third = new OutputBuffer();
    this.first = context;
    this.second = locationManager;
  }

  /**
   * Id 15 serves onResponse. third holds the application context, which outlives any Activity
   * passed in, and getClass() fails fast if that context is null.
   */
  public MultiTypeHolder(Context context, LinkHandler linkHandler, OpenCallback callback) {
    this.id = 15;
    this.first = linkHandler;
    this.second = callback;
    Context applicationContext = context.getApplicationContext();
    applicationContext.getClass();
    this.third = applicationContext;
  }

  /**
   * Id 13: postToExecutor sends runnables to the SerialExecutor in first; second is a Handler
   * bound to the main looper.
   */
  public MultiTypeHolder(ExecutorService executor) {
    this.id = 13;
    this.second = new Handler(Looper.getMainLooper());
    this.third = new ExecutorTask(this, 1);
    this.first = new SerialExecutor(executor);
  }

  /**
   * Id 8 backs the SystemIdInfo queries. second inserts rows and third pools the delete statement.
   */
  public MultiTypeHolder(WorkDatabase_Impl database) {
    this.id = 8;

    this.first = database;
    second = new SystemIdInfoDao(database, 2);
    third = new StatementPool(database, 0);
  }

  /**
   * Id 18 serves onResult: second is the bridge whose session runs the coroutine, and first and
   * third travel with that coroutine.
   */
  public MultiTypeHolder(JsBridge bridge, String message, ActionSender sender) {
    this.id = 18;
    this.second = bridge;
    this.first = message;
    this.third = sender;
  }

  /**
   * Resolves the attribute ids with defStyle as the default style attribute and no default style
   * resource. The caller must finish with recycleAttributes.
   */
  public static MultiTypeHolder createFromAttributes(Context context,
      AttributeSet attributeSet, int[] flags, int defStyle) {
    TypedArray typedArray = context.obtainStyledAttributes(
        attributeSet, flags, defStyle, 0);
    return new MultiTypeHolder(context, typedArray);
  }

  /**
   * Id 9 serves the resolve methods. third starts null and resolveFont fills it lazily with a
   * reusable TypedValue.
   */
  public MultiTypeHolder(Context context, TypedArray attributes) {
    this.id = 9;
    this.first = context;
    this.second = attributes;
  }

  /**
   * Id 7 wraps an extractor output. The sparse array keeps one subtitle wrapper per track id for
   * track().
   */
  public MultiTypeHolder(ExtractorOutput output, SubtitleParserFactory parserFactory) {
    this.id = 7;
    this.first = output;
    this.second = parserFactory;
    this.third = new SparseArray();
  }

  /**
   * Id 6 serves postAtFrontOfQueue2. The no-argument Handler binds to the calling thread's Looper,
   * so that thread must have one.
   */
  public MultiTypeHolder(WorkQueueOwner owner) {
    this.id = 6;
    this.first = new WorkQueue(owner);
    this.second = new Handler();
  }

  /**
   * Runs on an id 3 holder after init. The sample time is anchor plus scale when an anchor is set,
   * otherwise the timeline's current position. When the timeline's duration differs from the
   * format's subsampleOffsetUs, a rebuilt format goes out before the sample. All remaining bytes
   * are then written as one sample.
   */
  @Override
  public void consume(ParsableBytes parsableBytes) {
    Assertions2.checkNotNull((VideoTimeline) second);
    int sdkVersion = RuntimeInfo.sdkVersion;

    VideoTimeline videoTimeline1 = (VideoTimeline) second;
    long l2;
    // Both fields are read under the timeline's own lock, so the anchor and scale come from the
    // same state.
    synchronized (videoTimeline1) {
      long anchor = videoTimeline1.anchor;
      // Example: anchor 1000 and scale 500 give a sample time of 1500. With the anchor at the
      // reserved value, currentPosition() is used instead.
      l2 = anchor != -9223372036854775807L ?
          anchor + videoTimeline1.scale :
          videoTimeline1.currentPosition();
    }
    long l3 = ((VideoTimeline) second).durationUs();
    // When either value equals the reserved value, the bytes are left unread and nothing is
    // written.
    if (l2 != -9223372036854775807L && l3 != -9223372036854775807L) {
      Format format = (Format) first;
      // The format is rebuilt only when the offset changes, so repeated calls with the same
      // duration send a single format update.
      if (l3 != format.subsampleOffsetUs) {
        FormatBuilder builder = format.buildUpon();
        builder.subsampleOffsetUs = l3;
        Format updated = new Format(builder);
        first = updated;
        ((TrackOutput) third).format(updated);
      }

      // Example: with 188 bytes left, 188 bytes go out as one sample at time l2, with flags 1,
      // offset 0 and no crypto data.
      int limit = parsableBytes.bytesLeft();
      ((TrackOutput) third).sampleData(limit, parsableBytes);
      ((TrackOutput) third).sampleMetadata(l2, 1, limit, 0, null);
    }
  }

  /**
   * Must run before consume. It records the timeline, assigns a fresh track id, opens a type 5
   * track and announces the Format built by the id 3 constructor.
   */
  @Override
  public void init(VideoTimeline videoTimeline, ExtractorOutput extractorOutput, TrackInfo trackInfo1) {
    second = videoTimeline;
    trackInfo1.generateNewId();
    trackInfo1.checkInitialized();
    TrackOutput output = extractorOutput.track(trackInfo1.trackId, 5);
    third = output;
    output.format((Format) first);
  }

  /**
   * Same flow as the other consume, but on the Format2 and ByteSource types that the id 2
   * constructor and the AudioTimeline init set up.
   */
  @Override
  public void consume(ParsableBytes2 parsableBytes) {
    ArgumentChecks.checkNotNull((AudioTimeline) second);
    int sdkVersion = RuntimeInfo2.sdkVersion;

    AudioTimeline audioTimeline1 = (AudioTimeline) second;
    long l2;
    synchronized (audioTimeline1) {
      long anchor = audioTimeline1.anchor;
      l2 = anchor != -9223372036854775807L ?
          anchor + audioTimeline1.scale :
          audioTimeline1.currentPosition();
    }
    long l3 = ((AudioTimeline) second).durationUs();
    if (l2 != -9223372036854775807L && l3 != -9223372036854775807L) {
      Format2 format = (Format2) first;
      if (l3 != format.subsampleOffsetUs) {
        Format2Builder builder = format.buildUpon();
        builder.subsampleOffsetUs = l3;
        Format2 updated = new Format2(builder);
        first = updated;
        ((ByteSource) third).format(updated);
      }

      int limit = parsableBytes.bytesLeft();
      ((ByteSource) third).sampleData(limit, parsableBytes);
      ((ByteSource) third).sampleMetadata(l2, 1, limit, 0, null);
    }
  }

  /**
   * Needs an id 1 holder. It wraps the current UUID, spec and tag set in a request, then gives the
   * holder a fresh UUID and a new spec carrying the same settings, so that later edits through
   * this holder do not touch the returned request's spec. The tag set stays shared between the
   * holder and every request it returns.
   */
  public WorkRequestSpec createNewRequest() {
      UUID requestId = (UUID) first;
      WorkSpec workSpec = (WorkSpec) second;
      HashSet tags = (HashSet) third;
      WorkRequestSpec builder = new WorkRequestSpec();
      builder.id = requestId;
      builder.workSpec = workSpec;
      builder.tags = tags;
      Constraints constraints = workSpec.constraints;
      int sdkInt = android.os.Build.VERSION.SDK_INT;
      // Any one of these blocks expedited work: content URI triggers on API 24 or later,
      // battery-not-low, charging, or device idle on API 23 or later. Example: requiresCharging on
      // any API level makes an expedited spec fail. Network type and storage-not-low do not count.
      boolean hasUnsupportedConstraints =
          sdkInt >= 24 && constraints.contentUriTriggers.triggers.size() > 0
              || constraints.requiresBatteryNotLow
              || constraints.requiresCharging
              || sdkInt >= 23 && constraints.requiresDeviceIdle;

      // If Checks.fail returns, the method returns null and leaves the holder's id and spec
      // unchanged.
      if (((WorkSpec) second).expedited && hasUnsupportedConstraints) {
          Checks.fail("Expedited jobs only support network and storage constraints");
          return null;
      }

      first = UUID.randomUUID();
      // Copy of the current spec with defaults applied first, then every field taken over
      WorkSpec source = (WorkSpec) second;
      // The defaults are set first and then overwritten field by field from the source, so any
      // field left out of the copying below keeps its default.
      WorkSpec copy = new WorkSpec();
      copy.state = 1;
      copy.output = copy.input = WorkData.EMPTY;
      copy.constraints = Constraints.NONE;
      copy.backoffPolicy = 1;
      copy.backoffDelayDuration = 30000L;
      copy.scheduleRequestedAt = -1L;
      copy.outOfQuotaPolicy = 1;
      copy.id = source.id;
      copy.workerClassName = source.workerClassName;
      copy.state = source.state;
      copy.inputMergerClassName = source.inputMergerClassName;
      WorkData input = source.input;
      // The input and output are wrapped in new WorkData objects rather than shared by reference.
      copy.input = new WorkData(input);
      WorkData output = source.output;
      copy.output = new WorkData(output);
      copy.initialDelay = source.initialDelay;
      copy.intervalDuration = source.intervalDuration;
      copy.flexDuration = source.flexDuration;
      Constraints sourceConstraints = source.constraints;
      // The constraints get a new object, but the freshly created triggers are then replaced by
      // the source's own instance, so both specs refer to one ContentUriTriggers object.
      Constraints constraintsCopy = new Constraints(0);
      constraintsCopy.requiredNetworkType = 1;
      constraintsCopy.triggerContentUpdateDelay = -1L;
      constraintsCopy.triggerMaxContentDelay = -1L;
      constraintsCopy.contentUriTriggers = new ContentUriTriggers();
      constraintsCopy.requiresCharging = sourceConstraints.requiresCharging;
      constraintsCopy.requiresDeviceIdle = sourceConstraints.requiresDeviceIdle;
      constraintsCopy.requiredNetworkType = sourceConstraints.requiredNetworkType;
      constraintsCopy.requiresBatteryNotLow = sourceConstraints.requiresBatteryNotLow;
      constraintsCopy.requiresStorageNotLow = sourceConstraints.requiresStorageNotLow;
      constraintsCopy.contentUriTriggers = sourceConstraints.contentUriTriggers;
      copy.constraints = constraintsCopy;
      copy.runAttemptCount = source.runAttemptCount;
      copy.backoffPolicy = source.backoffPolicy;
      copy.backoffDelayDuration = source.backoffDelayDuration;
      copy.periodStartTime = source.periodStartTime;
      copy.minimumRetentionDuration = source.minimumRetentionDuration;
      copy.scheduleRequestedAt = source.scheduleRequestedAt;
      copy.expedited = source.expedited;
      copy.outOfQuotaPolicy = source.outOfQuotaPolicy;
      second = copy;
      // The copy's id is switched to the new UUID, which keeps second in step with first for the
      // next request.
      copy.id = ((UUID) first).toString();
      return builder;
  }

  /**
   * Must run before the ByteSource consume. It opens a type 5 track and announces the Format2
   * built by the id 2 constructor.
   */
  @Override
  public void init(AudioTimeline audioTimeline, ExtractorOutputs extractorOutputs, TrackInfo trackInfo1) {
    second = audioTimeline;
    trackInfo1.generateNewId();
    trackInfo1.checkInitialized();
    ByteSource output = extractorOutputs.getTrackOutput(trackInfo1.trackId, 5);
    third = output;
    output.format((Format2) first);
  }

  /**
   * endTracks and seekMap pass straight through to the wrapped output; only type 3 tracks are
   * intercepted.
   */
  @Override
  public void endTracks() {
    ((ExtractorOutput) first).endTracks();
  }

  @Override
  public void seekMap(SinkEvent sinkEvent1) {
    ((ExtractorOutput) first).seekMap(sinkEvent1);
  }

  /**
   * Must be the last call on an id 9 holder. A recycled TypedArray throws when read again, so the
   * resolve methods fail after this.
   */
  public void recycleAttributes() {
    ((TypedArray) second).recycle();
  }

  /**
   * Only type 3 tracks get a subtitle wrapper, cached per track id, so the underlying track is
   * opened once per id. Example: track(4, 3) called twice returns the same wrapper, while track(4,
   * 1) goes to the wrapped output on every call.
   */
  @Override
  public TrackOutput track(int i2, int i3) {
    SparseArray sparseArray = (SparseArray) third;
    ExtractorOutput extractorOutput1 = (ExtractorOutput) first;
    if (i3 != 3) {
      return extractorOutput1.track(i2, i3);
    }
    DrmSubtitleTrackOutput drmSubtitleTrackOutput = (DrmSubtitleTrackOutput) sparseArray.get(i2);
    if (drmSubtitleTrackOutput != null)
      return drmSubtitleTrackOutput;
    DrmSubtitleTrackOutput created = new DrmSubtitleTrackOutput(
        extractorOutput1.track(i2, i3),
        (SubtitleParserFactory) second);
    sparseArray.put(i2, created);
    return created;
  }

  /**
   * Prefers a lookup by resource id through the compat loader. It falls back to the TypedArray's
   * own value when the attribute is absent, when the value is not a resource reference (id 0), or
   * when the compat loader returns null.
   */
  public ColorStateList resolveColorStateList(int i) {
    TypedArray typedArray = (TypedArray) second;
    if (typedArray.hasValue(i)) {
      int m = typedArray.getResourceId(i, 0);
      if (m != 0) {
        ColorStateList colorStateList = BidMachineUtils.getCompatColorStateList((Context) first, m);
        if (colorStateList != null)
          return colorStateList;
      }
    }
    return typedArray.getColorStateList(i);
  }

  /**
   * Unlike resolveColorStateList, a non-zero resource id always goes to loadDrawable, with no
   * fallback if that returns null.
   */
  public Drawable resolveDrawable(int i) {
    TypedArray typedArray = (TypedArray) second;
    if (typedArray.hasValue(i)) {
      int m = typedArray.getResourceId(i, 0);
      if (m != 0)
        return MetadataDecoderBase.loadDrawable((Context) first, m);
    }
    return typedArray.getDrawable(i);
  }

  /**
   * Returns null when the attribute is absent or is not a resource reference, unlike
   * resolveDrawable, which falls back to the TypedArray. The lookup holds the shared cache's lock.
   */
  public Drawable resolveCachedDrawable(int i) {
    if (((TypedArray) second).hasValue(i)) {
      int m = ((TypedArray) second).getResourceId(i, 0);
      if (m != 0) {
        DrawableCache cache = DrawableCache.getInstance();
        Context context = (Context) first;
        Drawable drawable;
        synchronized (cache) {
          drawable = cache.resourceManager.getDrawable(context, m, true);
        }
        return drawable;
      }
    }
    return null;
  }

  /**
   * Returns null when the attribute holds no resource id or the context is restricted. One
   * TypedValue is created on first use and reused by later calls.
   */
  public Typeface resolveFont(int m, int i, FontCallback fontCallback) {
    int resourceId = ((TypedArray) second).getResourceId(m, 0);
    if (resourceId != 0) {
      TypedValue cachedTypedValue = (TypedValue) this.third;
      if (cachedTypedValue == null) {
        cachedTypedValue = new TypedValue();
        this.third = cachedTypedValue;
      }
      Context context = (Context) first;
      ThreadLocal typedValueCache = ColorStateListCache.typedValueCache;
      if (!context.isRestricted()) {
        return ColorStateListCache.loadFont(context, resourceId, cachedTypedValue, i, fontCallback, true);
      }
    }
    return null;
  }

  /**
   * Each call builds a new object. Id 4 builds a zoom override from the context, URL provider and
   * settings that the three providers supply. Any other id builds an Aggregator from a new
   * Builder, a SimpleProvider made with 23, and values taken from the three providers.
   */
  @Override
  public Object get() {
    switch (id) {
      case 4:
        Context context = (Context) ((Provider) first).get();
        unnamed.UrlProvider urlProvider = (unnamed.UrlProvider) ((Provider) second).get();
        Settings settings = (Settings) ((SimpleProvider) third).get();
        DeviceZoomOverride deviceZoomOverride = new DeviceZoomOverride(context, urlProvider, settings, 28, false);
        return deviceZoomOverride;
      default:
        Builder builder = new Builder();
        SimpleProvider simpleProvider = new SimpleProvider(23);
        ConfigStore configStore = (ConfigStore) ((MediaSourceHolder) first).get();
        Clock clock = (Clock) ((ClockProvider) second).get();
        Metadata metadata = (Metadata) ((Metadata) third).get();
        Aggregator aggregator = new Aggregator(builder, simpleProvider, configStore, clock, metadata);
        return aggregator;
    }
  }

  /**
   * Runs on id 19 holders made in trackEvent. A null result is replaced by a generic load error
   * before it is passed on with the tracker list, the timing and the event's action value.
   */
  @Override
  public void onComplete(Object o) {
    LoadError loadError = (LoadError) o;
    LoadError reported = loadError == null ? LoadError.of("Failed to track URL") : loadError;
    io.bidmachine.n.e((List) first, (EventTiming) second,
        ((TrackEventType) third).getActionValue(), reported);
  }

  /**
   * Id 18: the result coroutine is launched only when the flag is set, but the expand listener is
   * told the expand loaded in both cases.
   */
  @Override
  public void onResult(Object o) {
    ConsentResult consentResult = (ConsentResult) o;

    JsBridge contextSpec1 = (JsBridge) this.second;
    SessionContext context = contextSpec1.session;

    if (consentResult.flag) {
      String msg = (String) this.first;
      ActionSender callback = (ActionSender) this.third;
      DebugLog.launch(context.scope(), context.dispatcher.get(), null,
          new ResultCoroutine(contextSpec1, msg, null, consentResult, callback), 2);
    }
    ExpandListener expandListener = contextSpec1.expandListener;
    if (expandListener != null) {
      expandListener.onExpandLoaded();
    }
  }

  @Override
  public void onConsoleMessage(MraidAdView mraidAdView, String string1) {
  }

  @Override
  public void execute(Object success) {
    NumberUtils.dispatch(this, success);
  }

  @Override
  public void onSuccess(Object o) {
    String success = (String) o;
  }

  /**
   * Errors are only logged and are not passed on.
   */
  @Override
  public void onError(Throwable e) {
    AdLog.error(e);
  }

  /**
   * Needs an id 5 holder. For each format it opens a type 3 track with a new id, requires a
   * CEA-608 or CEA-708 MIME type, and outputs a format with an mp2t container. A format without an
   * id takes the generated format id. Each output lands at its format's index, so second lines up
   * with first.
   */
  public void createCaptionTracks(ExtractorOutputs extractorOutputs, TrackInfo trackInfo1) {
    ByteSource[] outputs = (ByteSource[]) second;
    for (int i2 = 0; i2 < outputs.length; ++i2) {
      trackInfo1.generateNewId();
      trackInfo1.checkInitialized();
      ByteSource output = extractorOutputs.getTrackOutput(trackInfo1.trackId, 3);
      Format2 format = (Format2) ((List) first).get(i2);
      String string2 = format.sampleMimeType;
      // Only these two MIME types pass; any other result is left to ArgumentChecks.checkArgument.
      boolean isClosedCaption = "application/cea-608".equals(string2) || "application/cea-708".equals(string2);
      ArgumentChecks.checkArgument(
          "Invalid closed caption MIME type provided: " + string2, isClosedCaption);
      String string3 = format.id;
      if (string3 == null) {
        trackInfo1.checkInitialized();
        string3 = trackInfo1.formatId;
      }

      Format2Builder apply = new Format2Builder();
      apply.id = string3;
      apply.containerMimeType = MediaUtil.getOurMimeType("video/mp2t");
      apply.sampleMimeType = MediaUtil.getOurMimeType(string2);
      apply.selectionFlags = format.selectionFlags;
      apply.language = format.language;
      apply.accessibilityChannel = format.accessibilityChannel;
      apply.initializationData = format.initializationData;
      FormatOutputs.outputFormat(apply, output);
      outputs[i2] = output;
    }
  }

  /**
   * animateView is launched first, even when the plan is null. With no view or no plan the
   * callback runs at once and no transition starts.
   */
  public void transitionView(View view, EffectPlan fade, Function0 callback) {
    animateView(view);
    if (view == null || fade == null) {
      callback.invoke();
      return;
    }
    runViewTransition(view, false, false, fade, callback);
  }

  /**
   * Needs an id 17 holder. When the plan has no steps, the callback runs on the calling thread, if
   * it is not null, and no coroutine is launched.
   */
  public void runViewTransition(View view, boolean z, boolean z2, EffectPlan fade, Function0 function0) {
    AnimationConfig animationConfig = (AnimationConfig) fade.primary;
    ArrayList arrayList = (ArrayList) fade.secondary;
    if (arrayList.isEmpty()) {
      if (function0 != null) {
        function0.invoke();
      }
    } else {
      DebugLog.launch((CoroutineScope) second,
          (CoroutineContext) first,
          null,
          new TransitionAnimatorCoroutine(z2,
              arrayList,
              view, this,
              animationConfig,
              z, function0, null), 2);
    }
  }

  /**
   * Needs an id 8 holder and returns the first matching row or null. A null id is bound as SQL
   * NULL, and since work_spec_id = NULL is never true in SQL, that case returns null. The cursor
   * and the statement are released in finally, even when reading fails.
   */
  public SystemIdInfo getSystemIdInfo(String string1) {
    RoomDatabaseBase roomDatabaseBase = (WorkDatabase_Impl) this.first;
    RoomSql acquire = RoomSql.acquire(1,
        "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?");
    if (string1 == null) {
      acquire.bindNull(1);
    } else {
      acquire.bindString(1, string1);
    }
    roomDatabaseBase.assertNotSuspendingTransaction();
    SystemIdInfo systemIdInfo = null;
    Cursor query = roomDatabaseBase.query(acquire, null);
    try {
      int workSpecId = MetadataDecoderBase.columnIndex(query, "work_spec_id");
      int systemId = MetadataDecoderBase.columnIndex(query, "system_id");
      if (query.moveToFirst()) {
        String string2 = query.getString(workSpecId);
        int int1 = query.getInt(systemId);
        systemIdInfo = new SystemIdInfo(string2, int1);
      }
    } finally {
      query.close();
      acquire.release();
    }
    return systemIdInfo;
  }

  /**
   * Needs an id 6 holder. The previously stored runnable is run at once on the calling thread
   * before the new one is created, stored in third and posted at the front of the handler queue.
   */
  public void postAtFrontOfQueue2(WorkItem workItem) {
    QueuedRunnable factory1 = (QueuedRunnable) this.third;
    if (factory1 != null) {
      factory1.run();
    }
    QueuedRunnable factory2 = new QueuedRunnable((WorkQueue) this.first, workItem);
    this.third = factory2;
    ((android.os.Handler) this.second).postAtFrontOfQueue(factory2);
  }

  public void postToExecutor(Runnable runnable) {
    ((SerialExecutor) this.first).execute(runnable);
  }

  /**
   * If insert throws, endTransaction runs without setTransactionSuccessful, so the transaction is
   * rolled back.
   */
  public void insertSystemIdInfo(SystemIdInfo systemIdInfo) {
    RoomDatabaseBase database = (WorkDatabase_Impl) this.first;
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      ((SystemIdInfoDao) this.second).insert(systemIdInfo);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * The pooled statement is bound, then executed inside a transaction. In finally the transaction
   * ends before the statement goes back to the pool, even when execution throws.
   */
  public void deleteSystemIdInfo(String string1) {
    RoomDatabaseBase database = (WorkDatabase_Impl) this.first;
    database.assertNotSuspendingTransaction();
    StatementPoolBase pool = (StatementPool) this.third;
    SqlStatement statement = pool.acquire();
    if (string1 == null) {
      ((SqlBinder) statement).bindNull(1);
    } else {
      ((SqlBinder) statement).bindString(1, string1);
    }

    database.beginTransaction();

    try {
      ((SqlStatementImpl) statement).execute();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      pool.release(statement);
    }

  }

  /**
   * Uses the URL and the two maps from the string constructor's default branch. Any callback the
   * new connector has pending with its current sink is cancelled, then the connector is pointed at
   * the shared filter and a fresh callback is enqueued.
   */
  public void initPlayer() {
    RedirectingConnector connector = new RedirectingConnector(
        (String) this.first, (HashMap) this.second, (HashMap) this.third,
        null, null);

    TargetFilter filter = RedirectingConnector.sharedLock;
    ResultListener listener = connector.eventSink;
    ResponseCallback setPendingCallBacks = connector.resultCallback;
    if (listener != null && setPendingCallBacks != null) {
      ((TargetFilter) listener).cancelRequest(setPendingCallBacks, true);
    }
    connector.resultCallback = null;
    connector.eventSink = filter;

    ResponseCallback callBacks = new ResponseCallback(connector);
    connector.resultCallback = callBacks;

    // A throw from enqueue is wrapped in PlayerException and reported through a coroutine on the
    // session's background context. Without a session scope the failure is dropped.
    try {
      filter.getClass();
      filter.enqueue(0L, callBacks);
    } catch (Throwable throwable) {
      PlayerException e = new PlayerException(throwable);
      Metadata streamMetaData = connector.sessionScope;
      if (streamMetaData != null) {
        DebugLog.launch(
            (StreamScope) streamMetaData.secondary,
            (CoroutineContext) ((CoroutineScopeHolder) streamMetaData.tertiary).lazyBackgroundContext.getValue(),
            null,
            new SuspendTask(streamMetaData, e, null, 4),
            2);
      }
    }
  }

  /**
   * Needs an id 20 holder and has two separate stages. First, when there is no error or the error
   * is fatal, an event request is sent with the source's configuration, and sent again with the
   * holder's fallback configuration if the first send returns false. Second, tracking URLs are
   * fired: Error URLs for a fatal error, or the event's own URLs when there is no error. A
   * non-fatal error therefore triggers neither stage.
   */
  public void trackEvent(EventSource source,
                         TrackEventType eventType,
                         EventTiming eventTiming,
                         AdsType adsType,
                         LoadError error,
                         EventData eventData) {
    VariantHolder context = (VariantHolder) this.first;
    eventType.getClass();
    if (error == null || error.fatal) {
      long eventTime;
      long wallClockTime;
      if (eventTiming != null) {
        eventTime = eventTiming.eventTime;
        wallClockTime = eventTiming.wallClockTime;
      } else {
        // Without timing, the event time and the wall clock time are both the current time in
        // milliseconds.
        wallClockTime = System.currentTimeMillis();
        eventTime = wallClockTime;
      }
      String text;
      Double number;
      Struct struct;
      boolean flag = false;
      if (eventData != null) {
        flag = eventData.flag;
        text = eventData.text;
        number = eventData.number;
        Struct.Builder builder = eventData.builder;
        // The struct is built only when event data carries a builder; otherwise it is null.
        struct = builder != null ? builder.build() : null;
      } else {
        text = null;
        number = null;
        struct = null;
      }
      int v = eventType.getActionValue();
      boolean sent = VariantHolder.sendEventRequest(source.getEventConfiguration(),
          v, flag, eventTime,
          wallClockTime, adsType, text, number, struct,
          error);
      if (!sent)
        VariantHolder.sendEventRequest((AdExtension.EventConfiguration) context.payload,
            v, flag, eventTime,
            wallClockTime, adsType, text, number, struct,
            error);
    }
    if (error != null) {
      TrackEventType type = TrackEventType.Error;
      // The source must also be a TrackingSource, or this cast throws.
      TrackingSource trackingSource = (TrackingSource) source;
      ArrayList errorUrls = io.bidmachine.n.c(trackingSource, type);
      ArrayList findTrackers = io.bidmachine.n.c(trackingSource, TrackEventType.TrackingError);
      int v = eventType.getActionValue();
      // Error URLs are fired only for fatal errors and only when the source has some; the
      // TrackingError URLs travel with each request.
      if ((errorUrls != null) && error.fatal) {
        TaskRunner.post(new CastFeatureTypeSourceInfo(v, error, 1));
        Iterator iterator = errorUrls.iterator();
        while (iterator.hasNext()) {
          String errorUrl = (String) iterator.next();
          io.bidmachine.n.d(
              io.bidmachine.n.a(errorUrl, eventTiming, v, error.code, null),
              new WebRequestSender(29, findTrackers, eventTiming));
        }
      }
    } else {
      TrackingSource trackingSource = (TrackingSource) source;
      ArrayList eventUrls = io.bidmachine.n.c(trackingSource, eventType);
      ArrayList findTrackers2 = io.bidmachine.n.c(trackingSource, TrackEventType.TrackingError);
      if (eventUrls != null) {
        TaskRunner.post(new IndexedTaskAction(eventType, 28));

        Iterator iterator = eventUrls.iterator();
        while (iterator.hasNext()) {
          String value = (String) iterator.next();
          // The success path passes -1 in place of an error code, and the event data, where the
          // error path passes null; each URL gets its own id 19 holder as its completion callback.
          io.bidmachine.n.d(
              io.bidmachine.n.a(value, eventTiming, eventType.getActionValue(), -1, eventData),
              new MultiTypeHolder(
                  findTrackers2,
                  eventTiming,
                  eventType, 19));
        }
      }
    }
  }

  /**
   * Needs an id 17 holder, since third is the view-to-animator map. All animators play together
   * with the config's interpolator and duration. The LayerListener is added only when every step
   * is already finished or there are no steps.
   */
  public void startAnimatorSet(View view, AnimationConfig animationConfig, ArrayList list, List animatorList, Function function0) {
    Map map = (Map) this.third;
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setInterpolator(((InterpolatorProvider) animationConfig.secondary)
        .getInterpolator());
    animatorSet.setDuration(AnimationDurations.toMillis(animationConfig.primary));

    // The layer listener is only attached when every step has finished (or there are none)
    boolean animationStepEmptyFinished = true;
    if (!list.isEmpty()) {
      Iterator it = list.iterator();
      while (true) {
        if (it.hasNext()) {
          Object nextAnimationStep = it.next();
          if (!((AnimationStep) nextAnimationStep).isFinished()) {
            animationStepEmptyFinished = false;
            break;
          }
        } else {
          break;
        }
      }
    }
    if (animationStepEmptyFinished) {
      view.getClass();
      animatorSet.addListener(new LayerListener(view));
    }

    animatorSet.playTogether(animatorList);

    animatorSet.addListener(
        new VisibilityListener(view, map));
    animatorSet.addListener(
        new CompletionListener(function0, view));

    // The set is stored before start(), so the map already holds it when the listeners run; a
    // later call for the same view replaces the entry.
    map.put(view, animatorSet);

    animatorSet.start();
  }

  public void animateView(View view) {
    if (view == null)
      return;
    // A null view is ignored; otherwise a ViewCoroutine for the view is launched in the stored
    // scope with the stored context.
    DebugLog.launch((CoroutineScope) second, (CoroutineContext) first, null, new ViewCoroutine(this, view, null, 5), 2);
  }

  /**
   * Cancels everything running in the current scope, then launches a SuspendTask in a new scope
   * built from the stored context; second itself is not reassigned here.
   */
  public void restartScope() {
    MetadataDecoder.cancel((CoroutineScope) second, null);
    DebugLog.launch(
        MetadataDecoder.toScope((CoroutineContext) first),
        null, null, new SuspendTask(this, null, 10),
        3);
  }

  /**
   * The MRAID callbacks expect the four-argument constructor's layout: the ad element in first,
   * its load listener in second and the event sender in third.
   */
  @Override
  public void onExpandLoadStart(MraidAdView mraidAdView) {
    AdFormLoadListener loadListener = (AdFormLoadListener) this.second;
    AdElement element = (AdElement) this.first;
    JsBridge bridge = loadListener.bridge;
    AdLog.log(bridge.logTag, "AdElement (" + element + ") - onAdFormExpandLoadStart", false);
    ExpandListener expandListener = bridge.expandListener;
    if (expandListener != null) {
      expandListener.onExpandLoadStart();
    }
  }

  @Override
  public void onNavigate(MraidAdView mraidAdView, String url, Point point) {
    MraidEventSender sender = (MraidEventSender) this.third;
    // A point is converted to screen coordinates only when present. onOpenBrowser and onPlayVideo
    // pass null, so their second argument is null.
    ArrayList args = Lists.arrayListOf(new Object[]{url, point != null ? PointConverter.toScreenPoint(mraidAdView, point) : null});
    sender.send(MraidEvent.OnNavigate, url, args);
  }

  @Override
  public void onExpand(MraidAdView mraidAdView) {
    ((MraidEventSender) third).send(MraidEvent.OnExpand, null, null);
  }

  @Override
  public void onShown(MraidAdView mraidAdView) {
    ((AdElement) first).notifyShown();
  }

  @Override
  public void onExpandLoadFailed(MraidAdView mraidAdView) {
    AdFormLoadListener loadListener = (AdFormLoadListener) this.second;
    AdElement element = (AdElement) this.first;
    JsBridge bridge = loadListener.bridge;
    AdLog.log(bridge.logTag, "AdElement (" + element + ") - onAdFormExpandLoadFailed", false);
    ExpandListener expandListener = bridge.expandListener;
    if (expandListener != null) {
      expandListener.onExpandLoadFailed();
    }
  }

  @Override
  public void onShowFailed(MraidAdView mraidAdView, MraidError error) {
    // Both onShowFailed and onLoadFailed report to the element's own listener, while
    // onExpandFailed reports to the load listener instead.
    BaseAdElement element = (AdElement) this.first;
    PlayerException exception = new PlayerException(error.cause);
    element.listener.onShowFailed(element, exception);
  }

  @Override
  public void onPageLoaded(MraidAdView mraidAdView, String url, WebView view, boolean z) {
    // A null WebView throws here, before the load listener is told the element loaded.
    view.getClass();
    ((AdFormLoadListener) this.second).onLoaded((AdElement) first);
  }

  @Override
  public void onCollapsed(MraidAdView mraidAdView) {
  }

  @Override
  public void onLoadFailed(MraidAdView mraidAdView, MraidError error) {
    BaseAdElement element = (AdElement) this.first;
    PlayerException exception = new PlayerException(error.cause);
    element.listener.onLoadFailed(element, exception);
  }

  @Override
  public void onExpandFailed(MraidAdView mraidAdView, MraidError error) {
    ((AdFormLoadListener) second).onLoadFailed((AdElement) first, new PlayerException(error.cause));
  }

  @Override
  public void onClose(MraidAdView mraidAdView) {
    ((MraidEventSender) third).send(MraidEvent.OnClose, null, null);
  }

  @Override
  public void onUseCustomClose(MraidAdView mraidAdView, boolean useCustomClose) {
    MraidEventSender sender = (MraidEventSender) this.third;
    Boolean value = useCustomClose;
    // The boxed flag is sent both as the event value and as the only argument.
    List args = CommonUtils.listOf(useCustomClose);
    sender.send(MraidEvent.OnUseCustomClose, value, args);
  }

  @Override
  public void onCloseIntention(MraidAdView mraidAdView) {
  }

  @Override
  public void onAdUnloaded(MraidAdView mraidAdView) {
  }

  @Override
  public void onResizePropertiesChanged(MraidAdView mraidAdView, PlacementProperties properties) {
  }

  @Override
  public void onOpenBrowser(MraidAdView mraidAdView, String url) {
    onNavigate(mraidAdView, url, null);
  }

  @Override
  public boolean onResizeRequested(MraidAdView mraidAdView, ResizeRequest request,
      PlacementProperties properties, boolean z) {
    // The request must be non-null; every resize is then accepted.
    request.getClass();
    return true;
  }

  @Override
  public void onOrientationChange(MraidAdView mraidAdView, OrientationProperties properties) {
  }

  /**
   * Needs an id 15 holder. A null response, a status other than 200 or 204, or a URL that does not
   * parse all deliver the failure result. Example: a 302 response delivers the failure. Otherwise
   * the link handler opens the URI if it can handle it, using the current activity when it is
   * still alive and the application context otherwise; any other URI goes to the external opener.
   */
  @Override
  public void onResponse(HttpResponse response) {
    try {
      Context context = (Context) this.third;
      LinkHandler linkHandler = (LinkHandler) this.first;
      OpenCallback callback = (OpenCallback) this.second;
      ConsentResult failure = ConsentResult.FAILURE;
      if (response == null) {
        ResultHandler handler = ResultDispatcher.defaultHandler;
        ResultDispatcher.deliver(failure, callback);
        return;
      }
      int statusCode = response.statusCode;
      if (statusCode != 200 && statusCode != 204) {
        ResultHandler handler = ResultDispatcher.defaultHandler;
        ResultDispatcher.deliver(failure, callback);
        return;
      }
      // toURI() can throw the checked URISyntaxException, which the outer catch rethrows
      // unchanged.
      String s = ((URL) response.url).toURI().toString();
      s.getClass();
      Activity activity = null;
      Uri uri = null;
      // Parse failures are swallowed so that they fall into the null check below and deliver the
      // failure result.
      try {
        uri = UriParser.parse(s);
      } catch (Throwable e) {
      }
      if (uri == null) {
        ResultHandler handler = ResultDispatcher.defaultHandler;
        ResultDispatcher.deliver(failure, callback);
        return;
      }
      if (linkHandler.canHandle(uri)) {
        Reference activityRef = CommonUtils.currentActivity;
        if (activityRef != null) {
          activity = (Activity) activityRef.get();
        }
        linkHandler.open(activity != null ? activity : context, uri, callback);
      } else {
        ExternalOpener.open(context, uri, callback);
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns; the throw statement only tells the compiler this path ends
      // here.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void onPlayVideo(MraidAdView mraidAdView, String url) {
    onNavigate(mraidAdView, url, null);
  }

  /** Rethrows any throwable, checked or not, without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased at runtime, so the original throwable propagates as it
    // is.
    throw (T) thrown;
  }
}
