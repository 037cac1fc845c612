/*
 * Producer that returns IoContextHolder.CONTEXT and keeps no state of its own, so every call reads
 * the holders afresh; LazyProviders passes its single instance as the io provider of the shared
 * instance.
 */
package io.bidmachine.analytics.internal.reflect;

import unnamed.DefaultContextHolder;
import unnamed.DefaultScheduler;
import unnamed.ExecutionContext;
import unnamed.IoContextHolder;
import unnamed.Lambda;
import unnamed.Producer;

final class IoContextSupplier extends Lambda implements Producer {
    public static final IoContextSupplier INSTANCE = new IoContextSupplier();

    public IoContextSupplier() {
        super(0);
    }

    @Override
    public final ExecutionContext invoke() {
        // Loads the default context holder before the io context is returned
        DefaultScheduler scheduler = DefaultContextHolder.CONTEXT;
        return IoContextHolder.CONTEXT;
    }
}
