package unnamed;

/**
 * One sound of a SoundPlayer: the SoundPool id it was loaded under (0 when not loaded) and the
 * stream it last played on.
 */
public final class SoundStream {
    public int soundId;
    public int streamId;
}
