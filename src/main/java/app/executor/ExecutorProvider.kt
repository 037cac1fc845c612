/*
 * Factory that, given a component container, looks up the Executor registered under one of four
 * qualifiers and returns it wrapped by ExecutorProviders. The kind fixed at construction selects
 * the qualifier, and the companion holds one shared instance per kind.
 */
package app.executor

import app.components.ComponentFactory
import app.components.Qualified
import app.concurrent.ExecutorProviders
import app.common.ComponentContainer
import app.annotations.BackgroundQualifier
import app.annotations.BlockingQualifier
import app.annotations.LightweightQualifier
import app.annotations.UiQualifier

import java.util.concurrent.Executor

class ExecutorProvider(@JvmField val kind: Int) : ComponentFactory {
    override fun create(container: ComponentContainer): Any {
        // Kinds 0, 1 and 2 pick the lightweight, blocking and background qualifiers. Any other
        // value, not just 3, falls to the UI executor. The cast throws if the container returns
        // something that is not an Executor.
        when (kind) {
            0 -> return ExecutorProviders.wrap(container.get(Qualified(LightweightQualifier::class.java, Executor::class.java)) as Executor)
            1 -> return ExecutorProviders.wrap(container.get(Qualified(BlockingQualifier::class.java, Executor::class.java)) as Executor)
            2 -> return ExecutorProviders.wrap(container.get(Qualified(BackgroundQualifier::class.java, Executor::class.java)) as Executor)
            else -> return ExecutorProviders.wrap(container.get(Qualified(UiQualifier::class.java, Executor::class.java)) as Executor)
        }
    }

    companion object {
        @JvmField
        val lightweightExecutor: ExecutorProvider = ExecutorProvider(0)
        @JvmField
        val blockingExecutor: ExecutorProvider = ExecutorProvider(1)
        @JvmField
        val backgroundExecutor: ExecutorProvider = ExecutorProvider(2)
        @JvmField
        val uiExecutor: ExecutorProvider = ExecutorProvider(3)
    }

}
