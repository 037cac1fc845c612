/*
 * Builds a log message on demand from a list: mode 0 lists every item on its own line after a
 * heading, and any other mode reports how many scripts were installed.
 */
package unnamed;

import java.util.List;

public final class MessageSupplier extends LambdaBase implements NoArgFunction {
    public final List items;
    public final int mode;

    public MessageSupplier(List list, int i) {
        super(0);
        this.mode = i;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return "Start picking best file from:\n".concat(CollectionUtils.joinToString(this.items, "\n", null, null, null, 62));
            default:
                return "installed " + this.items.size() + " document-start scripts";
        }
    }
}
