/*
 * Producer that returns the ExecutionContext held in DefaultContextHolder.CONTEXT, keeping no
 * state; LazyProviders passes its single instance as the default provider of the shared instance.
 */
package io.bidmachine.analytics.internal.reflect;

import unnamed.DefaultContextHolder;
import unnamed.ExecutionContext;
import unnamed.Lambda;
import unnamed.Producer;

final class DefaultContextSupplier extends Lambda implements Producer {
    public static final DefaultContextSupplier INSTANCE = new DefaultContextSupplier();

    public DefaultContextSupplier() {
        super(0);
    }

    @Override
    public final ExecutionContext invoke() {
        return DefaultContextHolder.CONTEXT;
    }
}
