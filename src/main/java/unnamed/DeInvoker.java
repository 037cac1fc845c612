/*
 * Thunk that defers one of two static calls on a captured De: caseId 0 selects De.a, any other
 * value De.b, run when invoke is called.
 */
package unnamed;

import com.inmobi.media.De;

public final class DeInvoker implements Thunk {
    public final int caseId;
    public final De source;

    public DeInvoker(De source, int caseId) {
        this.caseId = caseId;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int caseId = this.caseId;
        De source = this.source;

        switch (caseId) {
            case 0:
                return De.a(source);
            default:
                return De.b(source);
        }
    }
}
