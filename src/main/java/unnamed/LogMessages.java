/*
 * Supplies values on demand through thirty shared zero-argument function instances. Each instance
 * is fixed to an index from 0 to 29 that selects its branch in invoke. Index 0 maps the stored
 * context through ConfigMapper, and index 1 decodes a flow combined with the current IO context.
 * Indexes 2–5 read device details and the clock, 6–25 return fixed log texts, and 26–29 return
 * native asset format builders. invoke keeps no result between calls.
 */
package unnamed;

import android.os.Build;

import com.explorestack.protobuf.adcom.NativeDataAssetType;
import com.explorestack.protobuf.adcom.Placement;

public final class LogMessages extends AbstractFunction implements Function0 {

    public static final LogMessages configValue;

    public static final LogMessages sessionValue;

    public static final LogMessages manufacturer;

    public static final LogMessages model;

    public static final LogMessages sdkVersion;

    public static final LogMessages currentTime;

    public static final LogMessages cleanupSkippedMessage;

    public static final LogMessages cleanupStartedMessage;

    public static final LogMessages lowDiskMessage;

    public static final LogMessages newSessionMessage;

    public static final LogMessages closeCallbackMessage;

    public static final LogMessages loadedCallbackMessage;

    public static final LogMessages privacyErrorMessage;

    public static final LogMessages pauseMessage;

    public static final LogMessages resumeMessage;

    public static final LogMessages audioMutedMessage;

    public static final LogMessages commitVisibleMessage;

    public static final LogMessages pageFinishedMessage;

    public static final LogMessages pageStartedMessage;

    public static final LogMessages renderGoneMessage;

    public static final LogMessages jsNotFoundMessage;

    public static final LogMessages clickRequiredMessage;

    public static final LogMessages emptyUrlMessage;

    public static final LogMessages resizeUnsupportedMessage;

    public static final LogMessages emptyDataMessage;

    public static final LogMessages base64Message;

    public static final LogMessages idAssetFormat;

    public static final LogMessages ctaAssetFormat;

    public static final LogMessages descAssetFormat;

    public static final LogMessages defaultAssetFormat;

    /**
     * Branch selector read by invoke; the shared instances use 0–29, and any other value falls to
     * the last branch.
     */
    public final int index;

    static {
        // All instances use arity 0, matching the no-argument invoke below.
        configValue = new LogMessages(0, 0);
        sessionValue = new LogMessages(0, 1);
        manufacturer = new LogMessages(0, 2);
        model = new LogMessages(0, 3);
        sdkVersion = new LogMessages(0, 4);
        currentTime = new LogMessages(0,5);
        cleanupSkippedMessage = new LogMessages(0,6);
        cleanupStartedMessage = new LogMessages(0,7);
        lowDiskMessage = new LogMessages(0, 8);
        newSessionMessage = new LogMessages(0, 9);
        closeCallbackMessage = new LogMessages(0, 10);
        loadedCallbackMessage = new LogMessages(0, 11);
        privacyErrorMessage = new LogMessages(0,12);
        pauseMessage = new LogMessages(0, 13);
        resumeMessage = new LogMessages(0, 14);
        audioMutedMessage = new LogMessages(0,15);
        commitVisibleMessage = new LogMessages(0,16);
        pageFinishedMessage = new LogMessages(0,17);
        pageStartedMessage = new LogMessages(0,18);
        renderGoneMessage = new LogMessages(0,19);
        jsNotFoundMessage = new LogMessages(0,20);
        clickRequiredMessage = new LogMessages(0,21);
        emptyUrlMessage = new LogMessages(0,22);
        resizeUnsupportedMessage = new LogMessages(0,23);
        emptyDataMessage = new LogMessages(0,24);
        base64Message = new LogMessages(0,25);
        idAssetFormat = new LogMessages(0, 26);
        ctaAssetFormat = new LogMessages(0, 27);
        descAssetFormat = new LogMessages(0, 28);
        defaultAssetFormat = new LogMessages(0, 29);
    }

    public LogMessages(int arity, int index) {
        super(arity);
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Returns null until SdkState.holder is set, so callers must handle a missing
                // result.
                ContextHolder holder = SdkState.holder;
                if (holder != null) {
                    return ConfigMapper.create(holder.context);
                }
                return null;
            case 1:
                Flow flow = Dispatchers.createFlow();
                Scope scope = AppContext.scope;
                // Combines a new flow from Dispatchers with IoContext.current and passes the
                // combination to MetadataDecoder.
                return MetadataDecoder.decode(Launcher.combine(flow, IoContext.current));
            case 2:
                String manufacturerName = Build.MANUFACTURER;
                // getClass() throws NullPointerException if the Build field is null, instead of
                // returning null.
                manufacturerName.getClass();
                return manufacturerName;
            case 3:
                String modelName = Build.MODEL;
                modelName.getClass();
                return modelName;
            case 4:
                // The integer SDK level is returned as its decimal string.
                return String.valueOf(Build.VERSION.SDK_INT);
            case 5:
                // Returned boxed as a Long holding epoch milliseconds.
                return System.currentTimeMillis();
            case 6:
                // Indexes 6–25 return constant strings, so repeated calls yield equal text.
                return "Cleanup is skipped due to empty eviction policy list";
            case 7:
                return "Cleanup is triggered by cache started event";
            case 8:
                return "Cleanup is triggered by low disk space event";
            case 9:
                return "Cleanup is triggered by new session event";
            case 10:
                return "Callback - onClose";
            case 11:
                return "Callback - onLoaded";
            case 12:
                return "Callback - can't parse privacy sheet";
            case 13:
                return "onPause";
            case 14:
                return "onResume";
            case 15:
                return "setAudioMuted: not supported";
            case 16:
                return "onPageCommitVisible";
            case 17:
                return "onPageFinished";
            case 18:
                return "onPageStarted";
            case 19:
                return "onRenderProcessGone";
            case 20:
                return "handleJsCommand not found";
            case 21:
                return "Can't open url because webView wasn't clicked";
            case 22:
                return "url is null or empty";
            case 23:
                return "mraid.resize is not supported";
            case 24:
                return "data is null or empty";
            case 25:
                return "data must be base64 encoded json";
            case 26:
                // Returns an unbuilt builder with id 101 and req false, leaving further setup and
                // build() to the caller.
                return Placement.DisplayPlacement.NativeFormat.AssetFormat.newBuilder().setId(101).setReq(false);
            case 27:
                // Ids 8 and 127 are required and carry a built data asset of the CTA text or
                // description type; the outer builder is still returned unbuilt.
                return Placement.DisplayPlacement.NativeFormat.AssetFormat.newBuilder().setId(8).setReq(true).setData(Placement.DisplayPlacement.NativeFormat.AssetFormat.DataAssetFormat.newBuilder().setType(NativeDataAssetType.NATIVE_DATA_ASSET_TYPE_CTA_TEXT).build());
            case 28:
                return Placement.DisplayPlacement.NativeFormat.AssetFormat.newBuilder().setId(127).setReq(true).setData(Placement.DisplayPlacement.NativeFormat.AssetFormat.DataAssetFormat.newBuilder().setType(NativeDataAssetType.NATIVE_DATA_ASSET_TYPE_DESC).build());
            default:
                // Index 29, and any unexpected index, yields id 103 with req false.
                return Placement.DisplayPlacement.NativeFormat.AssetFormat.newBuilder().setId(103).setReq(false);
        }
    }
}
