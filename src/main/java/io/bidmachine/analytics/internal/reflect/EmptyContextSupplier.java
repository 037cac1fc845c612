/*
 * Producer that returns MainContextHolder.CONTEXT and keeps no state of its own, so every call
 * reads the holders afresh; LazyProviders passes its single instance as the main provider of the
 * shared instance.
 */
package io.bidmachine.analytics.internal.reflect;

import unnamed.DefaultContextHolder;
import unnamed.DefaultScheduler;
import unnamed.ExecutionContext;
import unnamed.Lambda;
import unnamed.MainContextHolder;
import unnamed.Producer;

final class EmptyContextSupplier extends Lambda implements Producer {
    public static final EmptyContextSupplier INSTANCE = new EmptyContextSupplier();

    public EmptyContextSupplier() {
        super(0);
    }

    @Override
    public final ExecutionContext invoke() {
        // Loads the default context holder before the main context is returned
        DefaultScheduler scheduler = DefaultContextHolder.CONTEXT;
        return MainContextHolder.CONTEXT;
    }
}
