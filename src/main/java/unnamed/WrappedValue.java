/*
 * Wraps a FlagCollection so two wrappers are equal exactly when their delegates are equal.
 * hashCode is taken from the delegate, which keeps the equals and hashCode contract.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class WrappedValue {

    public final FlagCollection delegate;

    static {
        // Runs once when the class is loaded, before any wrapper is created.
        new SparseBooleanArray();
        Checks.checkState(!false);
        PlatformUtil.toMaxRadixString(0);
    }

    public WrappedValue(FlagCollection delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof WrappedValue)) {
            return false;
        }

        return this.delegate.equals(((WrappedValue)other).delegate);
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }
}
