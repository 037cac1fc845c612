package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.TreeMap;

/**
 * Handler callback that collects event times reported in messages, keyed by publish time in an
 * ordered map, keeping the smallest event time seen for each publish time. Its own Handler is
 * built with this object as the callback, and once isReleased is set every message is swallowed.
 */
public final class TimestampMessageHandler implements Handler.Callback
{
    public final HandlerListener listener;
    public ClockSource clock;
    public final TimelineSource timeline;
    /**
     * A TreeMap keeps publish times in ascending order.
     */
    public final TreeMap pendingMessages;
    public final Handler handler;
    public boolean isStarted;
    public boolean isLooping;
    public boolean isReleased;
    public final TimestampBuffer timestamps;

    public TimestampMessageHandler( final ClockSource clock, final TimelineSource timeline, final HandlerListener listener )
    {
        super();
        this.clock = clock;
        this.timeline = timeline;
        this.listener = listener;
        this.pendingMessages = new TreeMap();
        this.handler = MathUtil.createHandler( ( Handler.Callback ) this );
        this.timestamps = new TimestampBuffer( 1 );
    }

    @Override
    public final boolean handleMessage( final Message message )
    {
        if ( this.isReleased )
        {
            return true;
        }
        // Only code 1 is handled here; returning false for other codes lets the Handler's own
        // handleMessage process them.
        if ( message.what != 1 )
        {
            return false;
        }
        final EventTime entry = ( EventTime ) message.obj;
        final long eventTime = entry.eventTime;
        final long publishTime = entry.publishTime;
        // get returns null for an unseen publish time, and comparing that null Long would throw
        // when unboxed, so the null case is handled first.
        final Long value = ( Long ) this.pendingMessages.get( publishTime );
        if ( value == null )
        {
            this.pendingMessages.put( publishTime, eventTime );
            return true;
        }
        // keep the earliest event time per publish time
        if ( value > eventTime )
        {
            // Example: event times 50, then 40, then 60 for publish time 100 leave 40 stored.
            this.pendingMessages.put( publishTime, eventTime );
        }
        return true;
    }
}
