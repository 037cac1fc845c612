/*
 * Holds three ExecutionContext producers and wraps each one in a SynchronizedLazy, so a producer
 * is called from inside the lazy's getValue rather than in the constructor. The static instance
 * wires EmptyContextSupplier as main, IoContextSupplier as io and DefaultContextSupplier as
 * default provider, and both getInstance and Companion.getInstance return that one object. getIo
 * and getDefault read the io and default lazies. The local initializer classes reach the private
 * producer fields through static accessor methods.
 */
package io.bidmachine.analytics.internal.reflect;

import unnamed.ConstructorMarker;
import unnamed.ExecutionContext;
import unnamed.Lambda;
import unnamed.Lazy;
import unnamed.Producer;
import unnamed.SynchronizedLazy;

public final class LazyProviders {
    public static final Companion companion = new Companion(null);
    /**
     * Built during class initialization, after companion; constructing it creates the three lazies
     * but calls no producer yet.
     */
    private static final LazyProviders instance = new LazyProviders(EmptyContextSupplier.INSTANCE, IoContextSupplier.INSTANCE, DefaultContextSupplier.INSTANCE);
    private final Producer mainProvider;
    private final Producer ioProvider;
    private final Producer defaultProvider;
    private final Lazy mainLazy;
    private final Lazy ioLazy;
    private final Lazy defaultLazy;

    public LazyProviders(Producer mainProvider, Producer ioProvider, Producer defaultProvider) {
        this.mainProvider = mainProvider;
        this.ioProvider = ioProvider;
        this.defaultProvider = defaultProvider;
        // Each local initializer captures the enclosing instance and forwards to that instance's
        // producer, casting what it returns to ExecutionContext.
        final class MainInitializer extends Lambda implements Producer {
            public MainInitializer() {
                super(0);
            }

            @Override
            public final ExecutionContext invoke() {
                return (ExecutionContext) LazyProviders.mainProviderOf(LazyProviders.this).invoke();
            }
        }
        this.mainLazy = new SynchronizedLazy(new MainInitializer());
        final class IoInitializer extends Lambda implements Producer {
            public IoInitializer() {
                super(0);
            }

            @Override
            public final ExecutionContext invoke() {
                return (ExecutionContext) LazyProviders.ioProviderOf(LazyProviders.this).invoke();
            }
        }
        this.ioLazy = new SynchronizedLazy(new IoInitializer());
        final class DefaultInitializer extends Lambda implements Producer {
            public DefaultInitializer() {
                super(0);
            }

            @Override
            public final ExecutionContext invoke() {
                return (ExecutionContext) LazyProviders.defaultProviderOf(LazyProviders.this).invoke();
            }
        }
        this.defaultLazy = new SynchronizedLazy(new DefaultInitializer());
    }

    /**
     * The static accessors let the local initializer classes read the private producer fields.
     */
    public static final Producer defaultProviderOf(LazyProviders lazyProviders) {
        return lazyProviders.defaultProvider;
    }

    public static final LazyProviders getInstance() {
        return instance;
    }

    public static final Producer ioProviderOf(LazyProviders lazyProviders) {
        return lazyProviders.ioProvider;
    }

    public static final Producer mainProviderOf(LazyProviders lazyProviders) {
        return lazyProviders.mainProvider;
    }

    /**
     * The value comes from defaultProvider by way of DefaultInitializer and defaultLazy.
     */
    public final ExecutionContext getDefault() {
        return (ExecutionContext) this.defaultLazy.getValue();
    }

    /**
     * The value comes from ioProvider by way of IoInitializer and ioLazy.
     */
    public final ExecutionContext getIo() {
        return (ExecutionContext) this.ioLazy.getValue();
    }

    public static final class Companion {

        private Companion() {
        }

        public /* synthetic */ Companion(ConstructorMarker marker) {
            this();
        }

        public final LazyProviders getInstance() {
            return LazyProviders.getInstance();
        }
    }
}
