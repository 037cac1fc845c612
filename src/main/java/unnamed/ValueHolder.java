/*
 * Holder that returns one fixed value from both getValue and get; without an argument, that value
 * is a fresh Object distinct from every other instance's. dispose does nothing, and resolve
 * null-checks sessionOptions.sourceOptions through getClass and then always returns
 * ResolveResult.DEFAULT_RESULT.
 */
package unnamed;

import java.util.HashMap;

public final class ValueHolder implements ValueSource, ValueSupplier {
    public final Object value;

    public ValueHolder() {
        this.value = new Object();
    }

    public ValueHolder(Object obj) {
        this.value = obj;
    }

    public static HolderResult createFrom(HolderSpec spec) {
        new SpecCounter(0);
        spec.getClass();
        new HashMap<>();
        throw null;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public void dispose() {
    }

    public ResolveResult resolve(SessionOptions sessionOptions) {
        sessionOptions.sourceOptions.getClass();
        sessionOptions.sourceOptions.getClass();
        return ResolveResult.DEFAULT_RESULT;
    }

    @Override
    public Object get() {
        return this.value;
    }
}
