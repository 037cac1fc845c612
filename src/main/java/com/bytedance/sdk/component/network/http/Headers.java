/*
 * Reads headers stored in one flat array of alternating names and values, where pair i sits at
 * indexes 2i and 2i+1.
 */
package com.bytedance.sdk.component.network.http;

public final class Headers {
    private final String[] namesAndValues;

    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public int size() {
        // Integer division ignores a trailing unpaired entry; length 5 gives 2.
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        int nameIndex = index * 2;
        return namesAndValues[nameIndex];
    }

    public String value(int index) {
        int valueIndex = index * 2 + 1;
        return namesAndValues[valueIndex];
    }
}
