package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.common.server.response.FastParser;
import com.inmobi.media.Fi;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Single class implementing several unrelated callback interfaces, with the variant number given
 * at construction choosing what each callback does. Each interface method checks only the variants
 * it cares about and sends all others to its default branch. Beside this it holds static helpers
 * that return color spaces and an empty log session id, cast to MediaMetricsManager, set a
 * bitmap's preferred color space, and throw parse, runtime or argument exceptions.
 */
public final class SwitchDispatcher implements ExtractorConstructorSource, Mapper, ListenerEvent, ListenerFlushEvent, PlayerListenerEvent, PurchasesUpdatedListener
{
    public final int variant;
    
    public SwitchDispatcher( int variant )
    {
        super();
        this.variant = variant;
    }

    /**
     * The component argument is not kept; this constructor only fixes the variant at 19, which
     * every switch below sends to its default branch.
     */
    public SwitchDispatcher( PlayerComponent component )
    {
        super();
        this.variant = 19;
    }

    public static ColorSpace.Named displayP3()
    {
        return ColorSpace.Named.DISPLAY_P3;
    }

    public static LogSessionId noLogSessionId()
    {
        return LogSessionId.LOG_SESSION_ID_NONE;
    }

    public static MediaMetricsManager asMediaMetricsManager( Object o )
    {
        return ( MediaMetricsManager ) o;
    }

    public static void throwParseError( int c, String prefix ) throws FastParser.ParseException
    {
        // The offending character is appended to the prefix, so prefix "Unexpected token: " with c
        // '}' gives the message "Unexpected token: }".
        throw new FastParser.ParseException( new StringBuilder( prefix ).append( ( char ) c ).toString() );
    }

    public static void setPreferredColorSpace( BitmapFactory.Options options, ColorSpace inPreferredColorSpace )
    {
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

    public static void throwRuntime( String message )
    {
        throw new RuntimeException( message );
    }

    public static void throwIllegalArgument( String format, Object[] args )
    {
        // String.format runs first, so a format that does not match its arguments throws
        // IllegalFormatException in place of the IllegalArgumentException.
        String message = String.format( format, args );
        throw new IllegalArgumentException( message );
    }

    public static ColorSpace.Named srgb()
    {
        return ColorSpace.Named.SRGB;
    }

    @Override
    public Object apply( Object o )
    {
        // Variant 17 wraps a SourceItem and every other variant wraps a SecondarySourceItem, so
        // the input's class must match the variant or the cast fails.
        switch (this.variant) {
            case 17:
                return new SourceItemAdapter((SourceItem)o);
            default:
                return new SecondarySourceItemAdapter((SecondarySourceItem)o);
        }    }

    @Override
    public void onEventsFlushed( Object listener, EventFlags flags )
    {
        ( ( PlaybackListener ) listener ).onEvents( new EventSet( flags ) );
    }

    @Override
    public Constructor createExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Constructor Constructor;
        // Extractor classes are looked up by name at runtime, so a missing class reaches the
        // caller as ClassNotFoundException.
        switch (this.variant) {
            case 0:
                Constructor = null;
                // Variant 0 returns null unless the FLAC library's static isAvailable returns
                // Boolean.TRUE; a false or null result both leave the constructor null. The FLAC
                // constructor takes one int, while both MIDI constructors take no arguments.
                if ( Boolean.TRUE.equals( Class.forName( "androidx.media3.decoder.flac.FlacLibrary" ).getMethod( "isAvailable" ).invoke( null ) ) )
                    Constructor = Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(StreamExtractor.class).getConstructor(new Class[] { Integer.TYPE });
                break;
            case 1:
                Constructor = Class.forName("io.bidmachine.media3.decoder.midi.MidiExtractor").asSubclass(BidMachineStreamExtractor.class).getConstructor(new Class[0]);
                break;
            default:
                Constructor = Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(StreamExtractor.class).getConstructor(new Class[0]);
                break;
        }
        return Constructor;    }

    @Override
    public void invoke( Object o )
    {
        final int i = this.variant;
        // Variants 21 and 20 report the same release-timeout error, built with 2 and 1003, to two
        // different listener types; 24 and the default both report a first rendered frame.
        switch (i) {
            case 24:
                ( ( PlaybackListener ) o ).onRenderedFirstFrame();
                return;
            case 21:
            {
                final PlaybackListener listener = (PlaybackListener)o;
                final TimeoutError timeoutError = new TimeoutError( "Player release timed out." );
                listener.onError( new PlaybackError( 2, timeoutError, 1003 ) );
                return;
            }
            case 20:
            {
                final PlayerEventListener listener = (PlayerEventListener)o;
                final int releaseState = PlayerInternals.releaseState;
                final TimeoutError timeoutError = new TimeoutError( "Player release timed out." );
                listener.onPlayerError( new PlayerError( 2, timeoutError, 1003 ) );
                return;
            }
            default:
                ( ( PlayerEventListener ) o ).onRenderedFirstFrame();
        }    }

    @Override
    public void onPurchasesUpdated( BillingResult billingResult, List list )
    {
        // Variant 27 goes to Fi.b and every other variant to Fi.a, each given the billing result
        // and purchase list unchanged.
        switch (this.variant) {
            default:
                Fi.a( billingResult, list );
                return;
            case 27:
                Fi.b( billingResult, list );
        }    }
}
