/*
 * Drives an Android MediaPlayer behind MediaControllerBase and shows video through a PlayerView
 * that is always handed the current player. Each player from createMediaPlayer is non-looping,
 * tagged as movie media, and wired to prepared, error, seek-complete and completion callbacks
 * bound to this controller. setDataSource retires the current player and installs a fresh one
 * before loading the uri. release stops the ticker and position updater, frees the view's surface,
 * and then retires the player. Retiring clears the player's callbacks, mutes it, and hands it to a
 * ReleaseTask launched in the shared releaseScope.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.View;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaPlayerController extends MediaControllerBase {
    public MediaPlayer mediaPlayer;
    public final PlayerView playerView;

    /**
     * Application context used by setDataSource to load each uri.
     */
    public final Context appContext;

    /**
     * Remembered so that a replacement player from setDataSource starts at the same level; it
     * begins at 1.
     */
    public float volume;


    public MediaPlayerController(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();

        this.mediaPlayer = createMediaPlayer();

        this.playerView = new PlayerView(context);
        playerView.setListener(new ViewEventCallback(this, 14));
        playerView.setMediaPlayer(mediaPlayer);
        this.volume = 1f;
    }

    public static void releaseMediaPlayer(MediaPlayer mp){
        // unset callbacks:
        mp.setOnPreparedListener(null);
        mp.setOnErrorListener(null);
        mp.setOnSeekCompleteListener(null);
        mp.setOnCompletionListener(null);
        mp.setOnVideoSizeChangedListener(null);
        // mute:
        try{
            // Any failure while muting is swallowed so that the release task is still launched.
            mp.setVolume(0,0);
        }catch (Throwable ignored){
        }
        // release:
        ReleaseTask task = new ReleaseTask(mp, null, 8);
        // The launch is not awaited; this method returns before the player is actually freed.
        CoroutineBuilders.launch(releaseScope, null, null, task, 3);
    }

    public final MediaPlayer createMediaPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setLooping(false);

        mp.setAudioAttributes(
            new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build()
        );
        mp.setOnPreparedListener(new PreparedCallback(this, 1));
        mp.setOnErrorListener(new ErrorCallback(this, 1));
        mp.setOnSeekCompleteListener(new SeekCompleteCallback(this));
        mp.setOnCompletionListener(new CompletionCallback(this, 1));
        return mp;
    }


    @Override
    public final void applyVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }


    @Override
    public final View getView() {
        return playerView;
    }

    @Override
    public final float getVolume() {
        return volume;
    }

    @Override
    public final void setVolume(float volume){
        // The value is stored, then applied to the current player, then listeners are notified, so
        // a listener reading getVolume sees the new value.
        this.volume = volume;
        applyVolume(volume);
        notifyVolumeChanged(volume);

    }

    @Override
    public final boolean isPlaying() {
        return this.mediaPlayer.isPlaying();
    }

    @Override
    public final void prepareAsync() {
        this.mediaPlayer.prepareAsync();
    }

    @Override
    public final void stop() {
        this.mediaPlayer.stop();
    }

    @Override
    public final void seekTo(long seekTo) {
        // Narrowed to int milliseconds, so a position above Integer.MAX_VALUE wraps around.
        this.mediaPlayer.seekTo((int) seekTo);
    }

    @Override
    public final void release() {
        // Cleared first so that none of the teardown below reports to the former listener.
        this.eventListener = null;
        ProgressTicker ticker = this.ticker;
        ticker.running.set(false);
        ticker.cancel();
        UpdateRunnable positionUpdater = this.positionUpdater;
        ((AtomicBoolean) positionUpdater.active).set(false);
        try {
            if ((Object) positionUpdater instanceof Cancellable) {
                ((Cancellable) (Object) positionUpdater).cancel(true);
            }
        } catch (Throwable ignored) {
        }
        MainHandler.handler.removeCallbacks(positionUpdater);
        PlayerView playerView = this.playerView;
        // The view is detached from the surface before the surface is released.
        playerView.bindSurface(null);
        Surface surface = playerView.surface;
        if (surface != null) {
            surface.release();
        }
        playerView.surface = null;
        playerView.texture = null;
        playerView.textureView.setSurfaceTextureListener(null);
        // The mediaPlayer field still points to the retired player afterwards, so no playback call
        // should follow release.
        releaseMediaPlayer(mediaPlayer);
    }

    @Override
    public final void start() {
        mediaPlayer.start();
    }

    @Override
    public final void pause() {
        mediaPlayer.pause();
    }

    @Override
    public final void resumeSafely() {
        // The player is started first, then onResumed runs; pauseSafely mirrors this order.
        start();
        onResumed();
    }

    @Override
    public final void pauseSafely() {
        pause();
        onPaused();
    }

    @Override
    public final long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public final long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }



    @Override
    public final void setDataSource(Uri uri) throws IOException {

        // The old player's release runs asynchronously, so it may still be in progress while the
        // new one is configured.
        releaseMediaPlayer(this.mediaPlayer);

        final MediaPlayer newPlayer = createMediaPlayer();
        // The stored volume is set explicitly, because a freshly created player does not carry it
        // over.
        newPlayer.setVolume(volume, volume);
        // Held first: if the source fails, release() still frees this new player.
        playerView.setMediaPlayer(newPlayer);
        mediaPlayer = newPlayer;
        // set data source:
        newPlayer.setDataSource(appContext, uri);

    }

    /**
     * One scope is shared by every controller. Its supervisor job keeps one failed release from
     * cancelling the others, and its dispatcher comes from DispatcherRegistry.
     */
    public static final ReleaseScope releaseScope = Scopes.create(
        new ScopeName("MediaPlayerReleaseProcess")
            .plus(Jobs.supervisor())
            .plus(DispatcherRegistry.instance.get())
    );

}
