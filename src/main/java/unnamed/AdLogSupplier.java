/*
 * Builds, only when get is called, a log line for an ad step chosen by prefix. Prefix 0 gives
 * removeFromCaches with the whole ad formatted, 1 to 3 give onAdShown, onExpired and destroy, and
 * any other value gives load; every case except 0 shows only ad.id.
 */
package unnamed;

public final class AdLogSupplier implements ValueSupplier {
    public final int prefix;
    public final AdUnit ad;

    public AdLogSupplier(AdUnit ad, int prefix) {
        this.prefix = prefix;
        this.ad = ad;
    }

    @Override
    public final Object get() {
        switch (prefix) {
            case 0:
                String removeFromCachesMsg = String.format("removeFromCaches (%s)", ad);
                return removeFromCachesMsg;
            case 1:
                return "onAdShown (" + ad.id + ")";
            case 2:
                return "onExpired (" + ad.id + ")";
            case 3:
                return "destroy (" + ad.id + ")";
            default:
                return "load (" + ad.id + ")";
        }
    }
}
