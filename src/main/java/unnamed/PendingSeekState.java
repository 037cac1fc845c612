package unnamed;

/**
 * Single slot for one pending seek, where -1 means empty. offerSeek fills the slot from the
 * session's seekPosition and lowers the session's earliestSeek if needed, refusing while a seek is
 * already pending. drainSeek empties the slot and passes the taken position to the session's
 * takeChunks. Both methods cast the session to PlaybackSession.
 */
public final class PendingSeekState extends SeekBase {
    @Override
    public final boolean offerSeek(Session session) {
        PlaybackSession rt = (PlaybackSession)session;
        // Any non-negative value counts as pending, so with position 500 waiting, further offers
        // return false until drainSeek runs.
        if (pendingSeekPosition >= 0) {
            return false;
        }
        long newTime = rt.seekPosition;
        if(newTime < rt.earliestSeek){
            rt.earliestSeek = newTime;
        }
        pendingSeekPosition = newTime;
        return true;
    }

    @Override
    public final Completion[] drainSeek(Session session) {
        PlaybackSession rt = (PlaybackSession)session;
        long t = pendingSeekPosition;
        // The slot and pendingTask are cleared before takeChunks runs; draining an empty slot
        // passes -1 to takeChunks.
        pendingSeekPosition = -1;
        pendingTask = null;
        return rt.takeChunks(t);
    }

    public long pendingSeekPosition = -1;
    public SuspendContinuation pendingTask;
}
