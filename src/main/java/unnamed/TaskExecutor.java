/*
 * Executor subtype that adds no methods, so any Executor implementation's behavior carries over
 * unchanged.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {}
