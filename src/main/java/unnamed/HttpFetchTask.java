/*
 * Runs one step of a FetchRequest, chosen by mode. Mode 0 opens the connection and reads the
 * status. It reports through deliver for 200 or 204 and through FetchRequest.fail otherwise, and
 * closes the connection in finally. Any other mode cancels the request: it sets the cancelled flag
 * that mode 0 checks, cancels both queued tasks, clears the request's references and queues a
 * cleanup on the main queue.
 */
package unnamed;

import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HttpFetchTask extends RunnableTask {

    public final int mode;
    public final FetchRequest request;

    public HttpFetchTask(FetchRequest request, int mode) {
        super(0);
        this.mode = mode;
        this.request = request;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                AtomicBoolean isCancelled = request.cancelled;

                long t0 = SystemClock.elapsedRealtime();
                final TimingCallback timing = new TimingCallback( request, t0, 2 );

                HttpURLConnection conn = null;

                try {
                    final HttpURLConnection httpConn =
                            request.openConnection( new URL( DebugLog.buildUrl( request.url, request.urlParams ) ) );

                    conn = httpConn;
                    // If a cancel lands between opening the connection and this check, the request
                    // is skipped, and finally still closes the connection.
                    if (!isCancelled.get()) {
                        final int code = conn.getResponseCode();

                        // getResponseCode blocks on the network, so cancellation is checked again,
                        // and nothing is delivered for a request cancelled in the meantime.
                        if (isCancelled.get()) {
                            return;
                        }

                        // Status, headers and final URL are only gathered when an info listener is
                        // set; otherwise null is passed on.
                        ResponseInfo responseInfo = request.infoListener == null ? null :
                                new ResponseInfo( Objects.requireNonNull( httpConn.getURL() ), code,
                                        httpConn.getHeaderFields(), 6 );

                        switch (code) {
                            case HttpURLConnection.HTTP_NO_CONTENT: { // 204
                                timing.invoke();
                                request.deliver( responseInfo, null );
                                break;
                            }
                            case HttpURLConnection.HTTP_OK: // 200
                                Object response = null;
                                // Without a parser, a 200 is delivered with a null body, the same
                                // as a 204.
                                if (request.parser != null) {
                                    response = request.parser.parse( conn );
                                }
                                timing.invoke();
                                request.deliver( responseInfo, response );
                                break;
                            // Any other status, including other 2xx and any 3xx code, is reported
                            // as a FetchError that includes the code.
                            default:
                                timing.invoke();
                                FetchRequest.fail( request, responseInfo, new FetchError( NumberUtils.surround( code, "Server returned ", " code" ) ), 1 );
                        }
                    }
                } catch (FetchException e) {
                    // nothing to report; the finally block cleans up
                } catch (Throwable e) {
                    // Other throwables, such as I/O errors from opening or reading, go to fail
                    // with no response info.
                    FetchRequest.fail( request, null, e, 3 );
                } finally {
                    // This runs on every path, including the cancelled early return and both catch
                    // blocks.
                    timing.invoke();
                    AppLog.closeQuietly( conn );
                }
                return;
            default:
                // A repeat call finds the flag already set and does nothing.
                if (!request.cancelled.get()) {
                    request.cancelled.set( true );

                    HttpFetchTask httpFetchTask = request.scheduledTask;
                    if (httpFetchTask != null) {
                        FetchRequest.sharedScheduler.cancel( httpFetchTask, true );
                    }
                    request.scheduledTask = null;

                    HttpFetchTask httpFetchTask2 = request.pendingTask;
                    if (httpFetchTask2 != null) {
                        ResultListener scheduler = request.scheduler;
                        if (scheduler != null)
                            ((TaskScheduler) scheduler).cancel( httpFetchTask2, true );
                    }
                    request.scheduler = null;
                    request.pendingTask = null;
                    request.callback = null;
                    FetchRequest.mainQueue.submit( new CleanupAction(request, 17) );
                }
        }
    }
}
