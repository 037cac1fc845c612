/*
 * Rates whether a codec's reported performance points cover a requested video size and frame rate,
 * returning 2 when covered, 1 when not, and 0 when the points are missing or judged unreliable.
 */
package unnamed;

import android.media.MediaCodecInfo;

import java.util.List;

public abstract class VideoCodecSupport {
    public static int getSupportedLevel(MediaCodecInfo.VideoCapabilities videoCapabilities, int i, int i2, double d) {
        List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints = videoCapabilities.getSupportedPerformancePoints();
        // No points at all gives 0 without touching the cache.
        if (supportedPerformancePoints == null || supportedPerformancePoints.isEmpty()) {
            return 0;
        }
        PerformancePointUtil.prepare();
        // The frame rate is truncated to an int, so 29.97 is checked as 29.
        MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint = PerformancePointUtil.fromSize(i, i2, (int) d);
        int i3 = 2;
        boolean z = true;
        int i4 = 1;
        for (int i5 = 0; i5 < supportedPerformancePoints.size(); i5++) {
            if (FunctionHolder.wrap(supportedPerformancePoints.get(i5)).covers(performancePoint)) {
                i4 = 2;
                break;
            }
        }
        // Reliability is worked out once and kept in a static field; it only matters when no point
        // covered the request.
        if (i4 == 1 && CodecSupportCache.cachedSupport == null) {
            // Below API 35 the first AVC decoder reporting any points decides: if none of its
            // points covers 1280x720 at 60, the points are treated as unreliable. From API 35 on
            // they are trusted.
            if (FloatUtil.sdkInt < 35) {
                try {
                    FormatBuilder formatBuilder = new FormatBuilder();
                    formatBuilder.sampleMimeType = MimeTypes.normalize("video/avc");
                    Format formatBuild = new Format(formatBuilder);
                    if (formatBuild.drmInitData == null) {
                        MediaPeriodList decoderInfos = DecoderSelector.getDecoderInfos(formatBuild, false, false);
                        for (int i6 = 0; i6 < decoderInfos.size; i6++) {
                            if (((DecoderInfo) decoderInfos.get(i6)).codecInfo != null && ((DecoderInfo) decoderInfos.get(i6)).codecInfo.getVideoCapabilities() != null) {
                                List<MediaCodecInfo.VideoCapabilities.PerformancePoint> supportedPerformancePoints2 = ((DecoderInfo) decoderInfos.get(i6)).codecInfo.getVideoCapabilities().getSupportedPerformancePoints();
                                if (supportedPerformancePoints2 != null && !supportedPerformancePoints2.isEmpty()) {
                                    PerformancePointUtil.prepare();
                                    MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint2 = new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
                                    int i7 = 0;
                                    while (true) {
                                        if (i7 >= supportedPerformancePoints2.size()) {
                                            // Reaching here means no point covered the reference,
                                            // so i3 becomes 1.
                                            i3 = 1;
                                            break;
                                        }
                                        if (FunctionHolder.wrap(supportedPerformancePoints2.get(i7)).covers(performancePoint2)) {
                                            break;
                                        }
                                        i7++;
                                    }
                                    // the first decoder reporting performance points decides
                                    z = i3 == 1;
                                    break;
                                }
                            }
                        }
                    }
                } catch (DecoderQueryException e) {
                    // a failed query keeps the points treated as unreliable
                }
            } else {
                z = false;
            }
            // The default of true also stands when no AVC decoder reports any points.
            CodecSupportCache.cachedSupport = z;
            if (z) {
                return 0;
            }
        }
        // A cache set by an earlier call applies here as well; e.g. points topping out at
        // 1920x1080 at 30 with a 3840x2160 request give 1 if the cache holds false, and 0 if it
        // holds true.
        if (i4 == 1 && CodecSupportCache.cachedSupport) {
            return 0;
        }
        return i4;
    }
}
