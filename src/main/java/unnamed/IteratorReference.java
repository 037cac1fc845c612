/*
 * A reusable Function1 whose invoke calls iterator() on its argument; INSTANCE is one shared,
 * stateless object. The constructor arguments record arity 1, the owner class, the method name and
 * its JVM signature.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Function reference to {@link ElementIterable#iterator()}.
 */
public final class IteratorReference extends FunctionReferenceImpl implements Function1 {
    public static final IteratorReference INSTANCE = new IteratorReference(1, ElementIterable.class, "iterator", "iterator()Ljava/util/Iterator;", 0);

    public IteratorReference(int arity, Class owner, String name, String descriptor, int flags) {
        super(arity, owner, name, descriptor, flags);
    }

    @Override
    public final Object invoke(Object receiver) {
        ElementIterable iterable = (ElementIterable) receiver;
        // Calling getClass on the cast receiver throws NullPointerException for a null argument
        // before iterator is reached.
        iterable.getClass();
        return iterable.iterator();
    }
}
