/*
 * Packages a D5 owner and two Strings into a Runnable, so that run() can call one of five static
 * D5 methods taking the same argument list.
 */
package app.callbacks;

import com.inmobi.media.D5;

public final class D5StringsTask implements Runnable {
    public final int kind;
    public final D5 owner;
    public final String first;
    public final String second;

    public D5StringsTask(D5 owner, String first, String second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Kinds 0 to 3 call a, c, d and e in that order. Any other value falls through to b, and
        // first always comes before second.
        switch (kind) {
            case 0 -> D5.a(owner, first, second);
            case 1 -> D5.c(owner, first, second);
            case 2 -> D5.d(owner, first, second);
            case 3 -> D5.e(owner, first, second);
            default -> D5.b(owner, first, second);
        }
    }
}
