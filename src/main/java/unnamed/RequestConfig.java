/*
 * Fixed set of request settings. The full constructor stores each argument as given, without
 * copying the map or lists. The shorter constructor fills in defaults from a flag mask.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class RequestConfig {
    public final int type;
    public final RequestHandler handler;
    public final String baseUrl;
    public final String params;
    public final Transport transport;
    public final Listener listener;
    public final Map headers;
    public final List interceptors;
    public final Body body;
    public final ClickTracker policy;
    public final List events;
    public final boolean cancelable;
    public final String normalizedName;

    public RequestConfig(int type, String name, RequestHandler handlerCompat, String baseUrl, String params, Transport transport, Listener listener, Map headers, ArrayList interceptors, Body body, ClickTracker policy, ArrayList events, boolean cancelable) {
        // Type 0 is rejected: throw null raises NullPointerException.
        if (type == 0) {
            throw null;
        }
        this.type = type;
        this.handler = handlerCompat;
        this.baseUrl = baseUrl;
        this.params = params;
        this.transport = transport;
        this.listener = listener;
        this.headers = headers;
        this.interceptors = interceptors;
        this.body = body;
        this.policy = policy;
        this.events = events;
        this.cancelable = cancelable;
        // Locale.ENGLISH keeps the lowercasing independent of the device locale, so "TITLE"
        // becomes "title" even on a Turkish-locale device. A null name throws
        // NullPointerException.
        this.normalizedName = name.toLowerCase(Locale.ENGLISH);
    }

    // bit 4 of defaults drops the handler, bit 8 drops the "close" base value
    public RequestConfig(int type, String name, RequestHandler handler, Transport transport, Listener listener, int defaults) {
        // With defaults 0, the handler is kept and the base is "close"; with 12, both are cleared.
        // Params, interceptors, body, policy and events start as null, headers as an empty
        // HashMap, and cancelable as true.
        this(type, name, (defaults & 4) != 0 ? null : handler, (defaults & 8) == 0 ? "close" : null, null, transport, listener, new HashMap(), null, null, null, null, true);
    }

}
