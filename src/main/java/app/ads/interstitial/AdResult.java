/*
 * Carries the outcome of an event post; the constructor keeps only the success flag and discards
 * status and JSON.
 */
package app.ads.interstitial;

public final class AdResult {

    public final boolean success;

    public AdResult(int status, String json, boolean success) {
        this.success = success;
    }
}
