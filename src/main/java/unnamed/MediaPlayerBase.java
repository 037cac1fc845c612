package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base for player backends. Subclasses supply the media calls; this class keeps the once-only
 * flags and sends every notification to the host's AdPresenter.
 */
public abstract class MediaPlayerBase implements IntegerCallback, PlayerLifecycle, PlayerCallbacks {
  public final ProgressRunnable progressTask = new ProgressRunnable(this);
  public final StateHelper stateHelper;
  public ObjectWrapper host;
  public Uri sourceUri;
  public volatile boolean playing;
  public long lastPosition;
  public long pendingSeek;
  public final AtomicBoolean isStarted;
  public final AtomicBoolean isMuted;
  public final AtomicBoolean isSuspended;
  public final AtomicBoolean isReleased;
  public final AtomicLong lastProgressMs;

  public MediaPlayerBase(Context context) {
    this.stateHelper = new StateHelper(context);
    this.isStarted = new AtomicBoolean(false);
    this.isMuted = new AtomicBoolean(false);
    this.isSuspended = new AtomicBoolean(false);
    this.isReleased = new AtomicBoolean(false);
    // -1 means no progress has been seen yet, so any first value other than -1 is dispatched.
    this.lastProgressMs = new AtomicLong(-1);
    this.lastPosition = -1;
  }

  /**
   * compareAndSet lets the completion notification fire at most once until reset() clears
   * isReleased. Later calls do nothing.
   */
  public final void release() {
    if (isReleased.compareAndSet(false, true)) {
      // The helper is disabled, so a later resume() will not reactivate it.
      stateHelper.enabled.set(false);
      stateHelper.deactivate();
      final ObjectWrapper host = this.host;
      if (host != null) {
        final AdPresenter presenter = (AdPresenter) host.target;
        final VideoListener listener = presenter.listener;
        if (listener != null) {
          listener.onComplete();
        }
        presenter.events.dispatch(PlayerEvent.OnComplete, null, null);
      }
    }
  }

  /**
   * Enables and activates the helper, then restores full volume. Errors from setVolume are
   * ignored.
   */
  @Override
  public final void onSuccess(Integer value) {
    stateHelper.enabled.set(true);
    stateHelper.activate();
    try {
      setVolume(1.f);
    } catch (Throwable ignored) {
    }
  }

  public abstract long getDuration();

  /**
   * Mirror of onSuccess: disables the helper, so resume() skips activation, and drops the volume
   * to zero.
   */
  @Override
  public final void onFailure(Integer value) {
    stateHelper.enabled.set(false);
    stateHelper.deactivate();
    try {
      setVolume(0.f);
    } catch (Throwable ignored) {
    }
  }

  public abstract void setVolumeInternal(float volume);

  public abstract void seekInternal(long seekTo);

  /**
   * A non-null playAt is stored in pendingSeek in either case. When resumed, it seeks there and
   * resumes; otherwise it pauses, reopens sourceUri and stops.
   */
  public final void handleSeek(boolean resumed, Long playAt) {
    try {
      if (playAt != null) {
        this.pendingSeek = playAt;
      }

      if (resumed) {
        if (playAt != null) {
          // A failed seek is ignored, so playback still resumes from wherever the player is.
          try {
            seekInternal(playAt);
          } catch (Throwable ignored) {
          }

        }

        onResumed();
      } else {
        pausePlayback();
        if (sourceUri != null) {
          openSource(sourceUri);
        }
        stopPlayback();
      }
    } catch (Exception throwable) {
      PlayerException playerException = new PlayerException(throwable);
      if (playing) {
        notifyError(playerException);
      } else if (!isReleased.get()) {
        final ObjectWrapper host = this.host;
        if (host != null) {
          ((AdPresenter) host.target).onPlayerError(playerException);
        }
      }
    }
  }

  public abstract long getCurrentPosition();

  /**
   * Muted only when volume is exactly 0. Mute and unmute events fire only when the muted state
   * changes, but onVolumeChange is sent on every call until release.
   */
  public final void setMuted(float volume) {
    final boolean muted = 0 == volume;
    final boolean changed = isMuted.compareAndSet(!muted, muted);
    if (changed && !isReleased.get()) {
      final ObjectWrapper host = this.host;
      if (host != null) {
        final AdPresenter presenter = (AdPresenter) host.target;
        final View view = presenter.getPlayerView();
        final Integer viewId;
        if (view != null) {
          viewId = view.getId();
        } else {
          viewId = null;
        }
        final EventDispatcher events = presenter.events;
        final List emptyList = EmptyValues.LIST;
        if (muted) {
          final List list = viewId != null ? ListHelper.single(viewId) : emptyList;
          events.dispatch(PlayerEvent.OnMute, viewId, list);
        } else {
          final List list = viewId != null ? ListHelper.single(viewId) : emptyList;
          events.dispatch(PlayerEvent.OnUnMute, viewId, list);
        }
      }
    }

    if (!isReleased.get()) {
      final ObjectWrapper host = this.host;
      if (host != null) {
        final VideoListener listener = ((AdPresenter) host.target).listener;
        if (listener != null) {
          listener.onVolumeChange(volume);
        }
      }
    }
  }

  /**
   * Does nothing once released. Otherwise it reports to the listener and the tracker, and
   * release() then sends the completion notification too.
   */
  public final void notifyError(PlayerException exception) {
    if (isReleased.get()) {
      return;
    }

    final ObjectWrapper host = this.host;
    if (host != null) {
      final AdPresenter presenter = (AdPresenter) host.target;
      final AdEventListener listener = presenter.listener;
      if (listener != null) {
        listener.onError(exception);
      }
      presenter.tracker.onError(presenter, exception);
    }

    release();
  }

  public abstract void openSource(Uri sourceUri) throws IOException;

  /**
   * Clears the released flag so the player can be used again. It also marks the player suspended
   * so the next start() replays pendingSeek, which handleSeek here sets to 0 while reopening the
   * source.
   */
  @Override
  public final void reset() {
    try {
      isReleased.set(false);
      ((AtomicInteger) progressTask.counter).set(0);
      isSuspended.set(true);
      handleSeek(false, 0L);
    } catch (Exception throwable) {
      notifyError(new PlayerException(throwable));
    }
  }

  /**
   * getAndSet drops repeats, so the event fires only when the value differs from the last one. The
   * payload is lastPosition followed by the new value.
   */
  public final void updateProgress(Long currentValue) {
    if (currentValue == null) {
      return;
    }

    final long lastValue = lastProgressMs.getAndSet(currentValue);
    if (lastValue != currentValue && !isReleased.get()) {
      final ObjectWrapper host = this.host;
      if (host != null) {
        final EventDispatcher events = ((AdPresenter) host.target).events;
        final long position = lastPosition;
        final Long positionValue = position;
        final List list = ArrayHelper.toList(new Long[] {position, currentValue});
        events.dispatch(PlayerEvent.OnProgress, positionValue, list);
      }
    }
  }

  public abstract float getVolume();

  /**
   * Acts only while playing and not released. Errors from suspending or seeking are swallowed, so
   * onSkip still reaches the listener.
   */
  @Override
  public final void skip() {
    if (playing && !isReleased.get()) {
      try {
        isSuspended.set(false);
        suspendPlayer();
        // pendingSeek becomes the duration, then the player seeks back to the lastPosition
        // captured in start().
        pendingSeek = getDuration();
      } catch (Throwable exception) {
      }
      final long playAt = lastPosition;
      try {
        seekInternal(playAt);
      } catch (Throwable exception) {
      }
      if (!isReleased.get()) {
        final ObjectWrapper host = this.host;
        if (host != null) {
          final AdPresenter presenter = (AdPresenter) host.target;
          final VideoListener listener = presenter.listener;
          if (listener != null) {
            listener.onSkip();
          }
          presenter.events.dispatch(PlayerEvent.OnSkip, null, null);
        }
      }
    }
  }

  public void setVolume(float value) {
    setVolumeInternal(value);
  }

  public abstract void prepare();

  public abstract boolean isReady();

  public abstract void startPlayback();

  public abstract void onPlaybackStarted();

  public abstract void stopPlayback();

  public abstract void pausePlayback();

  public abstract View getView();

  public final void pause() {
    stateHelper.deactivate();
    if (!isReleased.get()) {
      final ObjectWrapper host = this.host;
      if (host != null) {
        final AdPresenter presenter = (AdPresenter) host.target;
        final VideoListener listener = presenter.listener;
        if (listener != null) {
          listener.onPause();
        }
        presenter.events.dispatch(PlayerEvent.OnPause, null, null);
      }
    }

    // Stops the progress task in three ways: clears its running flag, cancels it if it is
    // cancelable, and removes it from the main-thread queue.
    final ProgressRunnable task = this.progressTask;
    ((AtomicBoolean) task.running).set(false);
    try {
      if ((Object) task instanceof CancelableTask) {
        ((CancelableTask) (Object) task).cancel(true);
      }
    } catch (Throwable ignored) {
    }
    MainThread.handler.removeCallbacks(task);
  }

  public final void resume() {
    // Reactivate only if onFailure has not disabled the helper.
    if (stateHelper.enabled.get()) {
      stateHelper.activate();
    }

    if (!isReleased.get()) {
      final ObjectWrapper host = this.host;
      if (host != null) {
        final AdPresenter presenter = (AdPresenter) host.target;
        presenter.prepareForResume();
        final VideoListener listener = presenter.listener;
        if (listener != null) {
          listener.onResume();
        }
        presenter.events.dispatch(PlayerEvent.OnResume, null, null);
      }
    }

    // Any earlier run is stopped before the task is marked running and posted again, so it
    // restarts from a stopped state.
    if (!isReleased.get()) {
      final ProgressRunnable task = this.progressTask;
      ((AtomicBoolean) task.running).set(false);
      try {
        if ((Object) task instanceof CancelableTask) {
          ((CancelableTask) (Object) task).cancel(true);
        }
      } catch (Throwable ignored) {
      }
      MainThread.handler.removeCallbacks(task);
      ((AtomicBoolean) task.running).set(true);
      TaskScheduler.post(task);
    }
  }

  /**
   * The pending seek is replayed only once after reset() marks the player suspended. isStarted is
   * never cleared, so the ready and started notifications happen once per instance.
   */
  public final void start() {
    try {
      // On failure, lastPosition keeps its previous value, which starts at -1.
      lastPosition = getCurrentPosition();
    } catch (Throwable ignored) {
    }
    if (isSuspended.compareAndSet(true, false)) {
      handleSeek(true, pendingSeek);
    }

    if (isStarted.compareAndSet(false, true)) {
      final ObjectWrapper host = this.host;
      if (host != null) {
        final AdPresenter presenter = (AdPresenter) host.target;
        final AdEventListener listener = presenter.listener;
        if (listener != null) {
          listener.onViewReady(getView());
        }
        presenter.tracker.onStarted(presenter);
        presenter.handleStarted();
      }
    }
  }

  public void suspendPlayer() {
    startPlayback();
  }

  public void onResumed() {
    onPlaybackStarted();
  }

}
