/*
 * Two parallel arrays of length i, so a value and its callback share an index.
 */
package unnamed;

public final class TaskSlots {
	public final Object[] values;

	public final TaskCallback[] callbacks;

	public TaskSlots(int i, TaskOwner owner) {
		this.values = new Object[i];
		this.callbacks = new TaskCallback[i];
	}
}
