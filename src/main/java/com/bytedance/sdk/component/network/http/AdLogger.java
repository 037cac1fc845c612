/*
 * Describes one outgoing HTTP request: URL, path, method, headers, optional body, tag, response
 * type, retry count, path segments and timeout. Builder gathers these values, and build() returns
 * an anonymous subclass whose getters read the builder's fields at each call. Builder(AdLogger)
 * copies an existing request's values so a modified copy can be built through newBuilder().
 */
package com.bytedance.sdk.component.network.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个模块的请求信息
 *
 */
public abstract class AdLogger {
    private List<String> pathSegments;
    /**
     * Default timeout of 30 * 1000 = 30000 ms, returned by getTimeoutMillis() unless a subclass
     * overrides it.
     */
    private long timeoutMillis = 30 * 1000L;

    public abstract HttpUrl getUrl();

    public abstract String getPath();

    public ActionSender getBody() {
        return null;
    }


    public abstract Map<String, List<String>> getHeaders();

    public abstract String getMethod();

    public List<String> getPathSegments() {
        return pathSegments;
    }

    public Callback callback;
    /**
     * Each instance, built ones included, creates its own NetClient when constructed.
     */
    public com.bytedance.sdk.component.net.core.NetClient client = new com.bytedance.sdk.component.net.core.NetClient();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract Object getTag();

    public abstract ResponseType getResponseType();

    public abstract int getRetryCount();

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        String method;
        ActionSender body;
        Map<String, List<String>> headers;
        HttpUrl url;
        Object tag;
        ResponseType responseType;
        String path;
        int retryCount;
        private List<String> pathSegments;
        /**
         * The builder starts with the same 30000 ms default, so a built request keeps it unless
         * timeoutMillis() is called.
         */
        private long timeoutMillis = 30 * 1000L;

        public Builder() {
            headers = new HashMap<>();
        }

        /**
         * The headers map is taken by reference, so for a source made by a Builder, addHeader here
         * also changes the source request's headers.
         */
        public Builder(AdLogger request) {
            url = request.getUrl();
            method = request.getMethod();
            headers = request.getHeaders();
            tag = request.getTag();
            body = request.getBody();
            responseType = request.getResponseType();
            retryCount = request.getRetryCount();
            path = request.getPath();
            pathSegments = request.getPathSegments();
            timeoutMillis = request.getTimeoutMillis();
        }

        /**
         * Sets method and body together, so get() always clears any body a previous post() set.
         */
        private Builder method(String method, ActionSender body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Builder get() {
            return method("GET", (ActionSender) null);
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder timeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder responseType(ResponseType responseType) {
            this.responseType = responseType;
            return this;
        }

        public Builder post(ActionSender body) {
            return method("POST", body);
        }

        public Builder url(HttpUrl url) {
            this.url = url;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        /**
         * Same as addHeader: it appends a value and never replaces an earlier one.
         */
        public Builder header(String name, String value) {
            return addHeader(name, value);
        }

        /**
         * Static accessor the built request uses to read the private pathSegments through the
         * enclosing builder.
         */
        public static List pathSegmentsOf(Builder obj) {
            return obj.pathSegments;
        }


        public Builder pathSegments(List<String> pathSegments) {
            this.pathSegments = pathSegments;
            return this;
        }

        public static long timeoutMillisOf(Builder obj) {
            return obj.timeoutMillis;
        }

        public Builder url(String url) {
            return url(HttpUrl.parse(url));
        }

        /**
         * Creates the list the first time a name is seen, then appends. Calling ("A","1") then
         * ("A","2") gives A -> [1, 2], and duplicates are kept.
         */
        public Builder addHeader(String name, String value) {
            if (!headers.containsKey(name)) {
                headers.put(name, new ArrayList<String>());
            }
            headers.get(name).add(value);
            return this;
        }

        public AdLogger build() {
            // The getters below read the builder's fields when called rather than copying them, so
            // changes made to this builder after build() are visible through the returned request.
            return new AdLogger() {
                @Override
                public HttpUrl getUrl() {
                    return url;
                }

                @Override
                public String getPath() {
                    return path;
                }

                @Override
                public ActionSender getBody() {
                    return body;
                }

                @Override
                public Map<String, List<String>> getHeaders() {
                    return headers;
                }

                @Override
                public String getMethod() {
                    return method;
                }

                @Override
                public List<String> getPathSegments() {
                    // Reads the builder's own list rather than the outer class's pathSegments
                    // field, which the built request would otherwise return.
                    return Builder.pathSegmentsOf(Builder.this);
                }

                @Override
                public Object getTag() {
                    return tag;
                }

                @Override
                public ResponseType getResponseType() {
                    return responseType;
                }

                @Override
                public int getRetryCount() {
                    return retryCount;
                }

                @Override
                public String toString() {
                    return "";
                }


                @Override
                public long getTimeoutMillis() {
                    // Reads the builder's timeout live, replacing the base getter that returns the
                    // outer class's own default field.
                    return Builder.timeoutMillisOf(Builder.this);
                }
            };
        }
    }

    /**
     * Subclasses not made by Builder get 30000 ms here unless they override it.
     */
    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}
