/*
 * Final BaseTask subclass whose constructor only forwards its context and string.
 */
package unnamed;

public final class NamedAdapter extends BaseTask {

    public NamedAdapter(TaskContext taskContext, String str) {
        super(taskContext, str);
    }
}
