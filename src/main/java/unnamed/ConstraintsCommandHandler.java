/*
 * Keeps the start id and builds a ConstraintsController from the context and the StartContext's
 * work spec, with null as the third argument.
 */
package unnamed;

import android.content.Context;

/**
 * Handler for executing constraint commands.
 */
public final class ConstraintsCommandHandler {

    /**
     * Built once from the fixed name by LogTagFactory.
     */
    public static final String TAG = LogTagFactory.create("ConstraintsCmdHandler");

    public final int startId;
    public final ConstraintsController constraintsController;

    public ConstraintsCommandHandler(Context context,
                              int startId,
                              StartContext startContext) {
        this.startId = startId;
        WorkSpecModel workSpec = startContext.workSpec;
        constraintsController = new ConstraintsController(context, workSpec, null);
    }

}
