/*
 * String key-value store whose get takes a default value alongside the key.
 */
package io.bidmachine.analytics.internal.prefs;

public interface Storage {
    void put(String key, String value);

    String get(String key, String defaultValue);
}
