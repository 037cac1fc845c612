package unnamed;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.SoundPool;

/**
 * Plays the system camera sounds through a SoundPool at a given volume. Sounds are numbered as in
 * {@link MediaActionSound}: SHUTTER_CLICK 0, FOCUS_COMPLETE 1, START_VIDEO_RECORDING 2,
 * STOP_VIDEO_RECORDING 3.
 */
public final class SoundPlayer {
    // The system sound files, by sound number, and the folders they may stand in, tried in order
    public static final String[] SOUND_FILES = { "camera_click.ogg", "camera_focus.ogg", "VideoRecord.ogg",
            "VideoStop.ogg" };
    public static final String[] SOUND_DIRS = { "/product/media/audio/ui/", "/system/media/audio/ui/" };

    public final SoundStream[] streams = new SoundStream[SOUND_FILES.length];
    public final SoundPool soundPool;

    public SoundPlayer() {
        for (int i = 0; i < streams.length; i++) {
            streams[i] = new SoundStream();
        }
        // The callers scale the volume by the music stream's volume, so the sounds play on it.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(streams.length)
                .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
                .build();
    }

    /**
     * Loads sound number index once. A sound that no folder holds stays unloaded (soundId 0) and
     * plays nothing.
     */
    public final void loadSound(int index) {
        SoundStream stream = streams[index];
        synchronized (stream) {
            if (stream.soundId != 0) {
                return;
            }
            for (String dir : SOUND_DIRS) {
                // SoundPool.load returns 0 when the file cannot be opened
                int soundId = soundPool.load(dir + SOUND_FILES[index], 1);
                if (soundId != 0) {
                    stream.soundId = soundId;
                    return;
                }
            }
        }
    }

    /**
     * Plays sound number index once at volume (0..1) on both channels.
     */
    public final void play(float volume, int index) {
        SoundStream stream = streams[index];
        synchronized (stream) {
            if (stream.soundId != 0) {
                stream.streamId = soundPool.play(stream.soundId, volume, volume, 0, 0, 1.0f);
            }
        }
    }
}
