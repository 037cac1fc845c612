package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.util.Pair;

import com.bytedance.sdk.openadsdk.uzo.hxw;

import io.bidmachine.media3.exoplayer.dash.DashMediaSource;
import io.bidmachine.media3.exoplayer.hls.HlsMediaSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executor;

/**
 * Holder shared by several small types; {@code kind} selects which behaviour applies.
 */
public final class MediaSourceHolder implements InstanceProvider, SeekIndex, CueIndex, SharedComponent {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;

    public MediaSourceHolder(int i) {
        this.kind = i;
        switch (i) {
            case 9:
                return;
            default:
                this.fifth = Collections.EMPTY_MAP;
                this.second = "GET";
                this.third = new HeaderBuilder(0);
                return;
        }
    }

    public MediaSourceHolder(BidMachineSourceConfig config, BoundedCache boundedCache) {
        this.kind = 1;
        this.first = config;
        this.fifth = boundedCache;
        this.second = new HashMap();
        this.third = new HashMap();
    }

    public MediaSourceHolder(AndroidxSourceConfig config, BoundedCache boundedCache) {
        this.kind = 2;
        this.first = config;
        this.fifth = boundedCache;
        this.second = new HashMap();
        this.third = new HashMap();
    }

    public MediaSourceHolder(InstanceProvider executorProvider, InstanceProvider backendsProvider, MultiTypeHolder schedulerProvider, InstanceProvider storageProvider, InstanceProvider guardProvider) {
        this.kind = 3;
        this.first = executorProvider;
        this.second = backendsProvider;
        this.third = schedulerProvider;
        this.fourth = storageProvider;
        this.fifth = guardProvider;
    }

    public MediaSourceHolder(Object obj, Looper looper, Looper looper2, Clock clock, DispatchListener listener) {
        this.kind = 0;
        this.first = clock.createHandler(looper, null);
        this.second = clock.createHandler(looper2, null);
        this.fourth = obj;
        this.fifth = obj;
        this.third = listener;
    }

    public MediaSourceHolder(String str, String str2, String str3, List list) {
        this.kind = 4;
        str.getClass();
        this.first = str;
        str2.getClass();
        this.second = str2;
        this.third = str3;
        list.getClass();
        this.fourth = list;
        this.fifth = StringConcat.concat(str, "-", str2, "-", str3);
    }

    public MediaSourceHolder(Map map) {
        this.kind = 6;
        map.getClass();
        this.first = new LinkedHashMap(map);
        this.second = new LinkedHashMap();
        this.third = new LinkedHashMap();
        this.fourth = new LinkedHashMap();
        this.fifth = new HolderCallback(this, 3);
    }

    public MediaSourceHolder(CueNode node, HashMap hashMap, HashMap hashMap2, HashMap hashMap3) {
        this.kind = 7;
        this.first = node;
        this.fourth = hashMap2;
        this.fifth = hashMap3;
        this.third = Collections.unmodifiableMap(hashMap);
        TreeSet<Long> treeSet = new TreeSet<>();
        node.collectEventTimes(treeSet, false);
        long[] times = new long[treeSet.size()];
        int i = 0;
        for (Long l : treeSet) {
            times[i] = l.longValue();
            i++;
        }
        this.second = times;
    }

    public MediaSourceHolder(CueNodeCompat node, HashMap hashMap, HashMap hashMap2, HashMap hashMap3) {
        this.kind = 8;
        this.first = node;
        this.fourth = hashMap2;
        this.fifth = hashMap3;
        this.third = Collections.unmodifiableMap(hashMap);
        TreeSet<Long> treeSet = new TreeSet<>();
        node.collectEventTimes(treeSet, false);
        long[] times = new long[treeSet.size()];
        int i = 0;
        for (Long l : treeSet) {
            times[i] = l.longValue();
            i++;
        }
        this.second = times;
    }

    public MediaSourceHolder(boolean z) {
        this.kind = 5;
    }

    /**
     * Sorts the files and deletes those from index {@code i} on that are not in use.
     */
    public static void deleteOldFiles(File[] fileArr, int i, HashSet<String> hashSet) {
        try {
            if (i >= 0 && fileArr != null && fileArr.length > i) {
                List<File> asList = Arrays.asList(fileArr);
                Collections.sort(asList, new IndexedComparator(6));
                while (i < asList.size()) {
                    if (!hashSet.contains(asList.get(i).getAbsolutePath())) {
                        asList.get(i).delete();
                    }
                    i++;
                }
            }
        } catch (Throwable thrown) {
            hxw.ez(thrown, "", "", "", 187, "");
        }
    }

    public static HashSet collectActivePaths() {
        HashSet<String> hashSet = new HashSet<>();
        Collection<VideoLoadTask> values = (Collection<VideoLoadTask>) VideoLoadTask.activeTasks.values();
        Iterator<VideoLoadTask> it = values.iterator();
        while (it.hasNext()) {
            VideoLoadTask next = it.next();
            if (next != null) {
                hashSet.add(Launcher.cacheFile(next.handle.getDirectory(), next.handle.getFileName()).getAbsolutePath());
                hashSet.add(Launcher.tempFile(next.handle.getDirectory(), next.handle.getFileName()).getAbsolutePath());
            }
        }
        Collection<PreloadEntry> values2 = (Collection<PreloadEntry>) PreloadRegistry.entries.values();
        Iterator<PreloadEntry> it2 = values2.iterator();
        while (it2.hasNext()) {
            PreloadEntry next2 = it2.next();
            if (next2 != null) {
                PlayerHandle playerHandle = next2.handle;
                if (playerHandle != null) {
                    hashSet.add(Launcher.cacheFile(next2.handle.getDirectory(), next2.handle.getFileName()).getAbsolutePath());
                    hashSet.add(Launcher.tempFile(next2.handle.getDirectory(), next2.handle.getFileName()).getAbsolutePath());
                }
            }
        }
        return hashSet;
    }

    @Override
    public final int getIndexForTimeUs(long j) {
        switch (this.kind) {
            case 7:
                long[] times = (long[]) this.second;
                int a = MathUtil.ceilIndex(times, j, false);
                return a < times.length ? a : -1;
            default:
                long[] times2 = (long[]) this.second;
                int b = FloatUtil.ceilIndex(times2, j, false);
                return b < times2.length ? b : -1;
        }
    }

    @Override
    public final List getCuesAt(long j) {
        switch (this.kind) {
            case 7:
                CueNode node = (CueNode) this.first;
                Map map = (Map) this.third;
                HashMap hashMap = (HashMap) this.fourth;
                HashMap hashMap2 = (HashMap) this.fifth;
                ArrayList arrayList = new ArrayList();
                node.collectImages(j, node.regionId, arrayList);
                TreeMap treeMap = new TreeMap();
                node.collectText(j, false, node.regionId, treeMap);
                node.applyStyles(j, map, hashMap, node.regionId, treeMap);
                ArrayList arrayList2 = new ArrayList();
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    Pair pair = (Pair) arrayList.get(i);
                    String str = (String) hashMap2.get(pair.second);
                    if (str != null) {
                        byte[] decode = Base64.decode(str, 0);
                        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        RegionStyle style = (RegionStyle) hashMap.get(pair.first);
                        style.getClass();
                        arrayList2.add(new Caption(null, null, null, decodeByteArray, style.line, 0, style.lineAnchor, style.position, 0, Integer.MIN_VALUE, -3.4028235E38f, style.width, style.height, false, -16777216, style.verticalType, 0.0f));
                    }
                }
                for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
                    RegionStyle style2 = (RegionStyle) hashMap.get(entry.getKey());
                    style2.getClass();
                    CaptionBuilder value = (CaptionBuilder) entry.getValue();
                    CharSequence text = value.text;
                    text.getClass();
                    SpannableStringBuilder spannableStringBuilder2 = (SpannableStringBuilder) text;
                    RemovedTextSpan[] removedSpans = (RemovedTextSpan[]) spannableStringBuilder2.getSpans(0, spannableStringBuilder2.length(), RemovedTextSpan.class);
                    for (RemovedTextSpan span : removedSpans) {
                        spannableStringBuilder2.replace(spannableStringBuilder2.getSpanStart(span), spannableStringBuilder2.getSpanEnd(span), "");
                    }
                    // Collapse runs of spaces into one
                    for (int i2 = 0; i2 < spannableStringBuilder2.length(); i2++) {
                        if (spannableStringBuilder2.charAt(i2) == ' ') {
                            int i3 = i2 + 1;
                            int i4 = i3;
                            while (i4 < spannableStringBuilder2.length() && spannableStringBuilder2.charAt(i4) == ' ') {
                                i4++;
                            }
                            int i5 = i4 - i3;
                            if (i5 > 0) {
                                spannableStringBuilder2.delete(i2, i5 + i2);
                            }
                        }
                    }
                    if (spannableStringBuilder2.length() > 0 && spannableStringBuilder2.charAt(0) == ' ') {
                        spannableStringBuilder2.delete(0, 1);
                    }
                    for (int i6 = 0; i6 < spannableStringBuilder2.length() - 1; i6++) {
                        if (spannableStringBuilder2.charAt(i6) == '\n') {
                            int i7 = i6 + 1;
                            if (spannableStringBuilder2.charAt(i7) == ' ') {
                                spannableStringBuilder2.delete(i7, i6 + 2);
                            }
                        }
                    }
                    if (spannableStringBuilder2.length() > 0 && spannableStringBuilder2.charAt(spannableStringBuilder2.length() - 1) == ' ') {
                        spannableStringBuilder2.delete(spannableStringBuilder2.length() - 1, spannableStringBuilder2.length());
                    }
                    for (int i8 = 0; i8 < spannableStringBuilder2.length() - 1; i8++) {
                        if (spannableStringBuilder2.charAt(i8) == ' ') {
                            int i9 = i8 + 1;
                            if (spannableStringBuilder2.charAt(i9) == '\n') {
                                spannableStringBuilder2.delete(i8, i9);
                            }
                        }
                    }
                    if (spannableStringBuilder2.length() > 0 && spannableStringBuilder2.charAt(spannableStringBuilder2.length() - 1) == '\n') {
                        spannableStringBuilder2.delete(spannableStringBuilder2.length() - 1, spannableStringBuilder2.length());
                    }
                    float line = style2.line;
                    int lineType = style2.lineType;
                    value.line = line;
                    value.lineType = lineType;
                    value.lineAnchor = style2.lineAnchor;
                    value.position = style2.position;
                    value.size = style2.width;
                    value.textSize = style2.textSize;
                    value.textSizeType = style2.textSizeType;
                    value.verticalType = style2.verticalType;
                    arrayList2.add(value.build());
                }
                return arrayList2;
            default:
                CueNodeCompat nodeCompat = (CueNodeCompat) this.first;
                Map map2 = (Map) this.third;
                HashMap hashMap3 = (HashMap) this.fourth;
                HashMap hashMap4 = (HashMap) this.fifth;
                ArrayList arrayList3 = new ArrayList();
                nodeCompat.collectImages(j, nodeCompat.regionId, arrayList3);
                TreeMap treeMap2 = new TreeMap();
                nodeCompat.collectText(j, false, nodeCompat.regionId, treeMap2);
                nodeCompat.applyStyles(j, map2, hashMap3, nodeCompat.regionId, treeMap2);
                ArrayList arrayList4 = new ArrayList();
                int size2 = arrayList3.size();
                for (int i11 = 0; i11 < size2; i11++) {
                    Pair pair2 = (Pair) arrayList3.get(i11);
                    String str2 = (String) hashMap4.get(pair2.second);
                    if (str2 != null) {
                        byte[] decode2 = Base64.decode(str2, 0);
                        Bitmap decodeByteArray2 = BitmapFactory.decodeByteArray(decode2, 0, decode2.length);
                        RegionStyleCompat style3 = (RegionStyleCompat) hashMap3.get(pair2.first);
                        style3.getClass();
                        arrayList4.add(new CaptionCompat(null, null, null, decodeByteArray2, style3.line, 0, style3.lineAnchor, style3.position, 0, Integer.MIN_VALUE, -3.4028235E38f, style3.width, style3.height, false, -16777216, style3.verticalType, 0.0f));
                    }
                }
                for (Map.Entry entry2 : (Set<Map.Entry>) treeMap2.entrySet()) {
                    RegionStyleCompat style4 = (RegionStyleCompat) hashMap3.get(entry2.getKey());
                    style4.getClass();
                    CaptionBuilderCompat value2 = (CaptionBuilderCompat) entry2.getValue();
                    CharSequence text2 = value2.text;
                    text2.getClass();
                    SpannableStringBuilder spannableStringBuilder4 = (SpannableStringBuilder) text2;
                    RemovedTextSpanCompat[] removedSpans2 = (RemovedTextSpanCompat[]) spannableStringBuilder4.getSpans(0, spannableStringBuilder4.length(), RemovedTextSpanCompat.class);
                    for (RemovedTextSpanCompat span2 : removedSpans2) {
                        spannableStringBuilder4.replace(spannableStringBuilder4.getSpanStart(span2), spannableStringBuilder4.getSpanEnd(span2), "");
                    }
                    // Collapse runs of spaces into one
                    for (int i12 = 0; i12 < spannableStringBuilder4.length(); i12++) {
                        if (spannableStringBuilder4.charAt(i12) == ' ') {
                            int i13 = i12 + 1;
                            int i14 = i13;
                            while (i14 < spannableStringBuilder4.length() && spannableStringBuilder4.charAt(i14) == ' ') {
                                i14++;
                            }
                            int i15 = i14 - i13;
                            if (i15 > 0) {
                                spannableStringBuilder4.delete(i12, i15 + i12);
                            }
                        }
                    }
                    if (spannableStringBuilder4.length() > 0 && spannableStringBuilder4.charAt(0) == ' ') {
                        spannableStringBuilder4.delete(0, 1);
                    }
                    for (int i16 = 0; i16 < spannableStringBuilder4.length() - 1; i16++) {
                        if (spannableStringBuilder4.charAt(i16) == '\n') {
                            int i17 = i16 + 1;
                            if (spannableStringBuilder4.charAt(i17) == ' ') {
                                spannableStringBuilder4.delete(i17, i16 + 2);
                            }
                        }
                    }
                    if (spannableStringBuilder4.length() > 0 && spannableStringBuilder4.charAt(spannableStringBuilder4.length() - 1) == ' ') {
                        spannableStringBuilder4.delete(spannableStringBuilder4.length() - 1, spannableStringBuilder4.length());
                    }
                    for (int i18 = 0; i18 < spannableStringBuilder4.length() - 1; i18++) {
                        if (spannableStringBuilder4.charAt(i18) == ' ') {
                            int i19 = i18 + 1;
                            if (spannableStringBuilder4.charAt(i19) == '\n') {
                                spannableStringBuilder4.delete(i18, i19);
                            }
                        }
                    }
                    if (spannableStringBuilder4.length() > 0 && spannableStringBuilder4.charAt(spannableStringBuilder4.length() - 1) == '\n') {
                        spannableStringBuilder4.delete(spannableStringBuilder4.length() - 1, spannableStringBuilder4.length());
                    }
                    float line2 = style4.line;
                    int lineType2 = style4.lineType;
                    value2.line = line2;
                    value2.lineType = lineType2;
                    value2.lineAnchor = style4.lineAnchor;
                    value2.position = style4.position;
                    value2.size = style4.width;
                    value2.textSize = style4.textSize;
                    value2.textSizeType = style4.textSizeType;
                    value2.verticalType = style4.verticalType;
                    arrayList4.add(value2.build());
                }
                return arrayList4;
        }
    }

    @Override
    public final long getTimeUs(int i) {
        switch (this.kind) {
            case 7:
                return ((long[]) this.second)[i];
            default:
                return ((long[]) this.second)[i];
        }
    }

    @Override
    public final int getLength() {
        switch (this.kind) {
            case 7:
                return ((long[]) this.second).length;
            default:
                return ((long[]) this.second).length;
        }
    }

    /**
     * Trims each cache directory that reached its limit, sparing files still in use.
     */
    public final synchronized void cleanCaches() {
        ArrayList<CacheDirEntry> arrayList = listCacheDirs();
        if (Build.VERSION.SDK_INT >= 23) {
            HashSet hashSet = null;
            for (CacheDirEntry entry : arrayList) {
                File[] fileArr = entry.files;
                if (fileArr != null && fileArr.length >= entry.limit) {
                    if (hashSet == null) {
                        hashSet = collectActivePaths();
                    }
                    int i = entry.limit - 2;
                    if (i < 0) {
                        i = 0;
                    }
                    deleteOldFiles(entry.files, i, hashSet);
                }
            }
        }
    }

    public final RequestSpec build() {
        if (((ParsedUrl) this.first) != null) {
            return new RequestSpec(this);
        }
        Checks.stateError("url == null");
        return null;
    }

    public final ArrayList<CacheDirEntry> listCacheDirs() {
        ArrayList<CacheDirEntry> arrayList = new ArrayList<>();
        arrayList.add(new CacheDirEntry(new File(getRewardFullDir()).listFiles(), CacheLimits.rewardFullLimit));
        arrayList.add(new CacheDirEntry(new File(getSplashDir()).listFiles(), CacheLimits.splashLimit));
        if (((String) this.third) == null) {
            this.third = StringUtils.appendAll(new StringBuilder().append((String) this.first), File.separator, "video_brand");
            File file = new File((String) this.third);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        arrayList.add(new CacheDirEntry(new File((String) this.third).listFiles(), CacheLimits.brandLimit));
        arrayList.add(new CacheDirEntry(new File(getDefaultDir()).listFiles(), CacheLimits.defaultLimit));
        return arrayList;
    }

    @Override
    public Object get() {
        Executor executor = (Executor) ((InstanceProvider) this.first).get();
        BackendRegistry backends = (BackendRegistry) ((InstanceProvider) this.second).get();
        WorkScheduler zoomOverride = (WorkScheduler) ((MultiTypeHolder) this.third).get();
        EventStorage storage = (EventStorage) ((InstanceProvider) this.fourth).get();
        EventStorage guard = (EventStorage) ((InstanceProvider) this.fifth).get();
        return new EventScheduler(executor, backends, zoomOverride, storage, guard);
    }

    public final String getDefaultDir() {
        if (((String) this.fifth) == null) {
            this.fifth = StringUtils.appendAll(new StringBuilder().append((String) this.first), File.separator, "video_default");
            File file = new File((String) this.fifth);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return (String) this.fifth;
    }

    public final String getRewardFullDir() {
        if (((String) this.second) == null) {
            this.second = StringUtils.appendAll(new StringBuilder().append((String) this.first), File.separator, "video_reward_full");
            File file = new File((String) this.second);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return (String) this.second;
    }

    public final String getSplashDir() {
        if (((String) this.fourth) == null) {
            this.fourth = StringUtils.appendAll(new StringBuilder().append((String) this.first), File.separator, "video_splash");
            File file = new File((String) this.fourth);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return (String) this.fourth;
    }

    /**
     * Returns the factory provider for a content type, creating and caching it on first use.
     */
    public final ValueProvider loadFactoryProvider(int i) {
        try {
            switch (this.kind) {
                case 1:
                    HashMap hashMap = (HashMap) this.second;
                    ValueProvider valueProvider = (ValueProvider) hashMap.get(Integer.valueOf(i));
                    if (valueProvider != null) {
                        return valueProvider;
                    }
                    EffectPlan effectPlan = (EffectPlan) this.fourth;
                    effectPlan.getClass();
                    if (i == 0) {
                        valueProvider = new BidMachineFactoryProvider(DashMediaSource.Factory.class.asSubclass(BidMachineSourceFactory.class), effectPlan, 0);
                    } else if (i == 1) {
                        valueProvider = new BidMachineFactoryProvider(Class.forName("io.bidmachine.media3.exoplayer.smoothstreaming.SsMediaSource$Factory").asSubclass(BidMachineSourceFactory.class), effectPlan, 1);
                    } else if (i == 2) {
                        valueProvider = new BidMachineFactoryProvider(HlsMediaSource.Factory.class.asSubclass(BidMachineSourceFactory.class), effectPlan, 2);
                    } else if (i == 3) {
                        valueProvider = new ReflectiveFactoryProvider(0, Class.forName("io.bidmachine.media3.exoplayer.rtsp.RtspMediaSource$Factory").asSubclass(BidMachineSourceFactory.class));
                    } else if (i != 4) {
                        Checks.argumentError(NumberUtils.concat(i, "Unrecognized contentType: "));
                        return null;
                    } else {
                        valueProvider = new DefaultFactoryProvider(0, this, effectPlan);
                    }
                    hashMap.put(Integer.valueOf(i), valueProvider);
                    return valueProvider;
                default:
                    HashMap hashMap2 = (HashMap) this.second;
                    ValueProvider valueProvider2 = (ValueProvider) hashMap2.get(Integer.valueOf(i));
                    if (valueProvider2 != null) {
                        return valueProvider2;
                    }
                    EffectPlanCompat effectPlanCompat = (EffectPlanCompat) this.fourth;
                    effectPlanCompat.getClass();
                    if (i == 0) {
                        valueProvider2 = new AndroidxFactoryProvider(Class.forName("androidx.media3.exoplayer.dash.DashMediaSource$Factory").asSubclass(AndroidxSourceFactory.class), effectPlanCompat, 0);
                    } else if (i == 1) {
                        valueProvider2 = new AndroidxFactoryProvider(Class.forName("androidx.media3.exoplayer.smoothstreaming.SsMediaSource$Factory").asSubclass(AndroidxSourceFactory.class), effectPlanCompat, 1);
                    } else if (i == 2) {
                        valueProvider2 = new AndroidxFactoryProvider(Class.forName("androidx.media3.exoplayer.hls.HlsMediaSource$Factory").asSubclass(AndroidxSourceFactory.class), effectPlanCompat, 2);
                    } else if (i == 3) {
                        valueProvider2 = new ReflectiveFactoryProvider(1, Class.forName("androidx.media3.exoplayer.rtsp.RtspMediaSource$Factory").asSubclass(AndroidxSourceFactory.class));
                    } else if (i != 4) {
                        Checks.argumentError(NumberUtils.concat(i, "Unrecognized contentType: "));
                        return null;
                    } else {
                        valueProvider2 = new DefaultFactoryProvider(1, this, effectPlanCompat);
                    }
                    hashMap2.put(Integer.valueOf(i), valueProvider2);
                    return valueProvider2;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void method(String str, HttpBody httpBody) {
        if (str == null) {
            Assertions.nullError("method == null");
            return;
        }
        if (str.length() == 0) {
            Checks.argumentError("method.length() == 0");
        } else if (httpBody != null && !Logger.allowsBody(str)) {
            Checks.argumentError(StringUtils.concat("method ", str, " must not have a request body."));
        } else if (httpBody != null || (!str.equals("POST") && !str.equals("PUT") && !str.equals("PATCH") && !str.equals("PROPPATCH") && !str.equals("REPORT"))) {
            this.second = str;
            this.fourth = httpBody;
        } else {
            Checks.argumentError(StringUtils.concat("method ", str, " must have a request body."));
        }
    }

    public final void removeHeader(String str) {
        ((HeaderBuilder) this.third).removeAll(str);
    }

    public final void set(Object obj, String str) {
        str.getClass();
        ((LinkedHashMap) this.first).put(str, obj);
        ValueHolder holder = (ValueHolder) ((LinkedHashMap) this.third).get(str);
        if (holder != null) {
            ((MutableValueHolder) holder).setValue(obj);
        }
        ValueHolder holder2 = (ValueHolder) ((LinkedHashMap) this.fourth).get(str);
        if (holder2 != null) {
            ((MutableValueHolder) holder2).setValue(obj);
        }
    }

    public final void url(String str) {
        if (str == null) {
            Assertions.nullError("url == null");
            return;
        }
        // WebSocket schemes are mapped to their HTTP equivalents
        if (str.regionMatches(true, 0, "ws:", 0, 3)) {
            str = "http:".concat(str.substring(3));
        } else if (str.regionMatches(true, 0, "wss:", 0, 4)) {
            str = "https:".concat(str.substring(4));
        }
        UrlBuilder builder = new UrlBuilder();
        builder.parse(null, str);
        this.first = builder.build();
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 4:
                List list0 = (List) this.fourth;
                StringBuilder sb = new StringBuilder(StringUtils.appendAll(new StringBuilder("FontRequest {mProviderAuthority: ").append((String) this.first).append(", mProviderPackage: ").append((String) this.second).append(", mQuery: "), (String) this.third, ", mCertificates:"));
                for (int i = 0; i < list0.size(); i++) {
                    sb.append(" [");
                    List list = (List) list0.get(i);
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        sb.append(" \"");
                        sb.append(Base64.encodeToString((byte[]) list.get(i2), 0));
                        sb.append("\"");
                    }
                    sb.append(" ]");
                }
                sb.append("}");
                sb.append("mCertificatesArray: 0");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
