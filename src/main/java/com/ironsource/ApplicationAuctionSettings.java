/*
 * Immutable holder of one auction data string. Changes are made by building a new instance through
 * the copy helpers, and equality and hashing depend only on that string.
 */
package com.ironsource;

import unnamed.ConstructorMarker;
import unnamed.ObjectUtils;
import unnamed.PreferenceKeys;

public final class ApplicationAuctionSettings {
    private final String auctionData;

    public ApplicationAuctionSettings() {
        // Passing mask 1 makes the synthetic constructor drop the null argument, so a default
        // instance holds the empty string.
        this(null, 1, null);
    }

    public ApplicationAuctionSettings(String auctionData) {
        this.auctionData = auctionData;
    }

    public /* synthetic */ ApplicationAuctionSettings(String auctionData, int mask, ConstructorMarker marker) {
        // Only bit 1 of mask is read; when set, the argument is replaced by "", otherwise it
        // passes through unchanged.
        this((mask & 1) != 0 ? "" : auctionData);
    }

    /**
     * With mask bit 1 set, the copy keeps the current value of settings (a(s, null, 1, null)
     * copies s); with mask 0 the given auctionData is used instead.
     */
    public static /* synthetic */ ApplicationAuctionSettings a(ApplicationAuctionSettings settings, String auctionData, int mask, Object ignored) {
        if ((mask & 1) != 0) {
            auctionData = settings.auctionData;
        }
        return settings.a(auctionData);
    }

    /**
     * Always returns a fresh instance and leaves this one unchanged.
     */
    public final ApplicationAuctionSettings a(String auctionData) {
        return new ApplicationAuctionSettings(auctionData);
    }

    public final String a() {
        return this.auctionData;
    }

    /**
     * Returns the same field as a().
     */
    public final String b() {
        return this.auctionData;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        return (object instanceof ApplicationAuctionSettings) && ObjectUtils.areEqual(this.auctionData, ((ApplicationAuctionSettings) object).auctionData);
    }

    public int hashCode() {
        return this.auctionData.hashCode();
    }

    public String toString() {
        return PreferenceKeys.concat("ApplicationAuctionSettings(auctionData=", this.auctionData, ")");
    }
}
