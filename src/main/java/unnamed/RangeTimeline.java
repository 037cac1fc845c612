/*
 * Segment index for a representation whose segment URLs come from templates, numbered from
 * startNumber. When a timeline list is present, each entry supplies one segment and its start
 * time; otherwise every segment has the fixed duration in timescale units. The init URL comes from
 * initTemplate when it is set and falls back to the initialization range otherwise.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;

public final class RangeTimeline extends SegmentSequence {

    public final long endNumber;
    public final CameraCatalog initTemplate;
    public final CameraCatalog mediaTemplate;

    public RangeTimeline(UriRange initialization, long timescale, long presentationTimeOffset, long startNumber, long endNumber, long duration, List segmentTimeline, long periodDurationUs, CameraCatalog initTemplate, CameraCatalog mediaTemplate, long availabilityStartTimeUs, long timeShiftBufferDepthUs) {
        super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline, periodDurationUs, availabilityStartTimeUs, timeShiftBufferDepthUs);
        this.initTemplate = initTemplate;
        this.mediaTemplate = mediaTemplate;
        this.endNumber = endNumber;
    }

    @Override
    public final UriRange getInitialization(MultiSegmentRepresentation representation) {
        CameraCatalog template = this.initTemplate;
        if (template != null) {
            TrackFormat format = representation.format;
            // The init template gets 0 for both segment number and time, plus the format's id and
            // bitrate. Offset 0 and length -1 match the ranges built for media segments.
            String andReplaceUriTemplate = template.formatTemplate(0L, 0L, format.id, format.bitrate);
            return new UriRange(0L, -1L, andReplaceUriTemplate);
        }
        return this.initialization;
    }

    @Override
    public final long getSegmentCount(long periodDurationUs) {
        long firstSegmentNum;
        // A timeline takes precedence, and its size is the count.
        List list = this.segmentTimeline;
        if (list != null) {
            firstSegmentNum = list.size();
        } else {
            long j = this.endNumber;
            if (j != -1) {
                // An explicit end number is inclusive, so startNumber 1 and endNumber 10 give 10
                // segments.
                firstSegmentNum = (j - startNumber) + 1;
            } else if (periodDurationUs != -9223372036854775807L) {
                // Ceiling of periodDurationUs * timescale / (duration * 1000000).
                BigInteger numerator = BigInteger.valueOf(periodDurationUs).multiply(BigInteger.valueOf(timescale));
                // The BigInteger products avoid long overflow. For example, periodDurationUs
                // 10,500,000, timescale 90,000 and duration 180,000 give 945,000,000,000 /
                // 180,000,000,000 = 5.25, which rounds up to 6.
                BigInteger denominator = BigInteger.valueOf(duration).multiply(BigInteger.valueOf(1000000L));
                RoundingMode mode = RoundingMode.CEILING;
                int sdkInt = BuildInfo.SDK_INT;
                return new BigDecimal(numerator).divide(new BigDecimal(denominator), 0, mode).toBigIntegerExact().longValue();
            } else {
                // With no timeline, no end number and a period duration equal to
                // -9223372036854775807, the count is unknown and -1 is returned.
                return -1;
            }
        }
        return firstSegmentNum;
    }

    @Override
    public final UriRange getSegmentUrl(TrackRepresentation representation, long segmentNum) {
        long segmentStartTime;
        List list = this.segmentTimeline;
        long startNumber = this.startNumber;
        if (list != null) {
            // segmentNum must lie in startNumber..startNumber+size-1, and the difference is
            // narrowed to int to index the list.
            segmentStartTime = ((TimelineEntry) list.get((int) (segmentNum - startNumber))).startTime;
        } else {
            // Without a timeline, start times are evenly spaced: startNumber 1, duration 180,000
            // and segmentNum 4 give 540,000 timescale units.
            segmentStartTime = (segmentNum - startNumber) * duration;
        }
        long startTime = segmentStartTime;
        TrackFormat format = representation.format;
        // mediaTemplate is used without a null check here, so it must be set, unlike initTemplate.
        String andReplaceUriTemplate = this.mediaTemplate.formatTemplate(segmentNum, startTime, format.id, format.bitrate);
        return new UriRange(0L, -1L, andReplaceUriTemplate);
    }
}
