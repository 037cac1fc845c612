/*
 * Supplies a value derived from one AdResponse, with the integer kind picking which computation
 * get() runs on each call. Kinds 0 to 16 delegate to static methods of AdObjectImpl, AdRequest,
 * AdResponse and AdResponseAdProcessCallback, passing the stored response. Kinds 17 and 18, and
 * every other value, build a log-style label instead.
 */
package unnamed;

import io.bidmachine.AdObjectImpl;
import io.bidmachine.AdRequest;
import io.bidmachine.AdResponse;
import io.bidmachine.AdResponseAdProcessCallback;

public final class AdResponseSupplier implements Supplier {

    /**
     * Fixed at construction; any value outside 0 to 18, negatives included, falls through to the
     * "receive" label.
     */
    public final int kind;
    public final AdResponse response;

    public AdResponseSupplier(int i, AdResponse adResponse) {
        this.kind = i;
        this.response = adResponse;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return AdObjectImpl.a(this.response);
            case 1:
                return AdRequest.k(this.response);
            case 2:
                return AdResponse.e(this.response);
            case 3:
                return AdResponse.f(this.response);
            case 4:
                return AdResponse.c(this.response);
            case 5:
                return AdResponse.g(this.response);
            case 6:
                return AdResponse.b(this.response);
            case 7:
                return AdResponse.d(this.response);
            case 8:
                return AdResponseAdProcessCallback.g(this.response);
            case 9:
                return AdResponseAdProcessCallback.j(this.response);
            case 10:
                return AdResponseAdProcessCallback.c(this.response);
            case 11:
                return AdResponseAdProcessCallback.a(this.response);
            case 12:
                return AdResponseAdProcessCallback.d(this.response);
            case 13:
                return AdResponseAdProcessCallback.l(this.response);
            case 14:
                return AdResponseAdProcessCallback.n(this.response);
            case 15:
                return AdResponseAdProcessCallback.e(this.response);
            case 16:
                return AdResponseAdProcessCallback.o(this.response);
            case 17:
                // %s renders the response through its toString, or as "null" when no response was
                // given, so kind 17 with a response printing as R yields "remove - R".
                return String.format("remove - %s", this.response);
            case 18:
                return String.format("store - %s", this.response);
            default:
                return String.format("receive - %s", this.response);
        }
    }
}
