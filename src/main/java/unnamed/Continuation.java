/*
 * Callback that takes the result to resume with and exposes the execution context it belongs to.
 */
package unnamed;

public interface Continuation {

    public ExecutionContext getContext();

    public void resumeWith(Object result);
}
