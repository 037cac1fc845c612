package unnamed;

import java.io.Serializable;

/**
 * Computes a value on the first getValue call, using a sentinel to mark the not-yet-computed state
 * and dropping the factory afterward.
 */
public final class UnsafeLazy implements LazyValue, Serializable
{

    public ValueFactory initializer;
    public Object value;

    @Override
    public final Object getValue()
    {
        Object value = this.value;
        if ( value == Sentinels.UNINITIALIZED )
        {
            final ValueFactory initializer = this.initializer;
            // getClass throws NullPointerException if the initializer is null.
            initializer.getClass();
            value = initializer.invoke();
            this.value = value;
            // Clearing the initializer releases the factory and whatever it references once the
            // value exists.
            this.initializer = null;
        }
        return value;
    }

    @Override
    public final String toString()
    {
        // Reads the field directly, so printing an uncomputed value never triggers the
        // computation.
        return this.value != Sentinels.UNINITIALIZED ? String.valueOf( this.getValue() ) : "Lazy value not initialized yet.";
    }
}
