/*
 * Adds nothing to ContextBinding; the constructor passes context and class straight through.
 */
package unnamed;

import android.content.Context;

public final class ReceiverBinding extends ContextBinding {

    public ReceiverBinding(Context context, Class cls) {
        super(context, cls);
    }
}
