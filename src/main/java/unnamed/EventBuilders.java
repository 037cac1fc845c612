/*
 * Static factories that return new builders for platform media metrics events (network, playback
 * error, playback metrics, playback state) and for ContentInfo built from a clip and a source.
 * These classes exist only on newer API levels, so callers must check the SDK version first.
 */
package unnamed;

import android.content.ClipData;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.view.ContentInfo;

public abstract class EventBuilders {
    public static NetworkEvent.Builder networkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder playbackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackMetrics.Builder playbackMetricsBuilder() {
        return new PlaybackMetrics.Builder();
    }

    public static PlaybackStateEvent.Builder playbackStateEventBuilder() {
        return new PlaybackStateEvent.Builder();
    }

    public static ContentInfo.Builder contentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
