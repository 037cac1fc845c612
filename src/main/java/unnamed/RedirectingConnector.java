/*
 * Opens HTTP GET connections that carry the configured headers and follows redirects by hand, up
 * to a fixed hop count, handing back the first connection that is not a followed redirect.
 * notifyEvent separately launches a SuspendTask on the Metadata's coroutine scope, carrying either
 * an event string or the stored error event.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RedirectingConnector {

    public final String baseUrl;
    public final HttpClientFactory clientFactory;
    public final HashMap headers;
    public final HashMap params;
    public final Metadata metadata;
    public ResultListener resultListener;

    public ResponseCallback responseCallback;

    public static final LockObject sharedLock = new LockObject();

    private static final int MAX_REDIRECTS = 20;

    public RedirectingConnector(String baseUrl, HashMap headers, HashMap params, HttpClientFactory callback, Metadata eventEmitter) {
        this.baseUrl = baseUrl;
        this.clientFactory = callback;
        this.headers = headers;
        this.params = params;
        this.metadata = eventEmitter;
    }

    public final HttpURLConnection openConnection(String urlString) throws IOException {
        // Starts the hop count at 0; the caller owns the returned connection and must close it.
        return openConnection(urlString, 0);
    }

    private HttpURLConnection openConnection(String urlString, int redirects) throws IOException {
        // The count reaches 21 only after 20 redirects were followed, so a chain allows 20 hops
        // and throws on the next one.
        if (redirects > MAX_REDIRECTS) {
            throw new IOException("Too many redirects at " + urlString);
        }
        URL url = new URL(urlString);
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            // Automatic following is off so each 3xx reaches this code, where the hop is counted,
            // the Location is checked and the headers are sent again to the new address.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");

            for (Map.Entry header : (Set<Map.Entry>) this.headers.entrySet()) {
                urlConnection.setRequestProperty((String) header.getKey(), (String) header.getValue());
            }

            // getResponseCode sends the request; 301, 302, 303, 305, 307 and 308 are treated as
            // redirects, and any other code is returned as is.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_MOVED_PERM &&
                responseCode != HttpURLConnection.HTTP_MOVED_TEMP &&
                responseCode != HttpURLConnection.HTTP_SEE_OTHER &&
                responseCode != HttpURLConnection.HTTP_USE_PROXY &&
                responseCode != 307 &&
                responseCode != 308) {
                return urlConnection;
            }

            String redirectUrl = urlConnection.getHeaderField("Location");
            if (redirectUrl != null && !TextUtils.isEmpty(redirectUrl) && DeviceUtils2.isHttpUrl(redirectUrl)) {
                // The old connection is closed before the next hop opens, so only one connection
                // per chain stays open.
                AppLog.closeQuietly(urlConnection);
                // Past MAX_REDIRECTS hops, a redirect loop ends the chain with an IOException.
                return openConnection(redirectUrl, redirects + 1);
            }
        } catch (Throwable th) {
            // On any failure the current connection is closed before the exception propagates, so
            // a partly set-up connection is not handed back.
            AppLog.closeQuietly(urlConnection);
            throw th;
        }
        // A redirect whose Location is missing, empty or not an http URL is returned itself rather
        // than followed.
        return urlConnection;
    }

    public final void notifyEvent(String eventType) {
        Metadata eventEmitter = this.metadata;
        // Without metadata no task is launched; a null eventType switches to the error event
        // stored on the metadata.
        if (eventEmitter != null) {
            CoroutineScopeHolder coroutineScopeHolder = (CoroutineScopeHolder) eventEmitter.scopeHolder;
            LaunchScope coroutineScope = (LaunchScope) eventEmitter.scope;
            if (eventType != null) {
                DebugLog.launch(coroutineScope, (LaunchContext) coroutineScopeHolder.contextProvider.getValue(), null, new SuspendTask(eventEmitter, eventType, null, 5), 2);
            } else {
                AdErrorEvent error = (AdErrorEvent) eventEmitter.errorEvent;
                DebugLog.launch(coroutineScope, (LaunchContext) coroutineScopeHolder.contextProvider.getValue(), null, new SuspendTask(eventEmitter, error, null, 4), 2);
            }
        }
    }
}
