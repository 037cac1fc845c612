/*
 * Ad video session that turns player callbacks into Open Measurement events. Most notify methods
 * only post an event object to ThreadHelper, so none of the measurement work happens during the
 * call itself. The VastProperties chosen in the constructor are sent once a caller passes AdEvents
 * to notifyLoaded. The finished flag and the inherited registered flag stop the end event and the
 * view registration from being posted twice.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.iab.omid.library.appodeal.adsession.AdEvents;
import com.iab.omid.library.appodeal.adsession.media.Position;
import com.iab.omid.library.appodeal.adsession.media.VastProperties;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OmidVideoSession extends AdSessionBase implements AdSessionListener {
    public final ArrayList verificationScripts;
    public final VastProperties vastProperties;
    public final AtomicBoolean finished;

    public OmidVideoSession(ArrayList list, Float f) {
        this.verificationScripts = list;
        // A null or negative skip offset means non-skippable media. For example, 5.0f gives
        // skippable media with offset 5.0, while -1.0f gives non-skippable media; both set
        // autoplay and standalone position.
        this.vastProperties = (f == null || f.floatValue() < 0.0f) ? VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE) : VastProperties.createVastPropertiesForSkippableMedia(f.floatValue(), true, Position.STANDALONE);
        this.finished = new AtomicBoolean(false);
    }

    
    @Override
    public final void addOverlay(View view, ViewGroup container) {
        // getClass() serves only as a null check: a null view throws NullPointerException here,
        // not inside the posted task.
        view.getClass();
        ThreadHelper.post(new DispatchRunnable(1, this, container));
    }

    @Override
    public final void notifyAdClicked() {
        ThreadHelper.post(new VideoEvent(this, 4));
    }

    @Override
    public final void notifyAdEnded() {
        // Only the first call posts the end event; later calls return quietly.
        if (!this.finished.compareAndSet(false, true)) {
            return;
        }
        ThreadHelper.post(new VideoEvent(this, 6));
    }

    @Override
    public final void notifyAdResumed() {
        ThreadHelper.post(new VideoEvent(this, 1));
    }

    @Override
    public final void notifyAdSkipped() {
        ThreadHelper.post(new VideoEvent(this, 5));
    }

    @Override
    public final void notifyImpression() {
        ThreadHelper.post(new VideoEvent(this, 0));
    }

    @Override
    public final void notifyLoaded(AdEvents adEvents) {
        // Unlike the other callbacks, this runs synchronously on the caller's thread.
        adEvents.getClass();
        adEvents.loaded(this.vastProperties);
    }

    @Override
    public final void notifyPlayerVolume(float f, float f2) {
        ThreadHelper.post(new PlayerVolumeEvent(this, f, f2));
    }

    @Override
    public final void notifyVideoPause() {
        ThreadHelper.post(new VideoEvent(this, 2));
    }

    @Override
    public final void notifyVideoResume() {
        ThreadHelper.post(new VideoEvent(this, 3));
    }

    @Override
    public final void notifyVolumeChanged(float f) {
        ThreadHelper.post(new VolumeChangedEvent(this, f));
    }

    @Override
    public final void registerAdView(View view) {
        view.getClass();
        // Only the first registration posts an event; the flag comes from the base class.
        if (!registered.compareAndSet(false, true)) {
            return;
        }
        ThreadHelper.post(new ViewRegisterEvent(this, 1));
    }

    @Override
    public final void registerFriendlyObstruction(View view) {
        view.getClass();
        ThreadHelper.post(new ObstructionEvent(this, 23));
    }

}
