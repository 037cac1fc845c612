/*
 * Three-argument function object bound to FlowCollector.emit. invoke casts the first argument to
 * the collector and passes the second as the value and the third as the Continuation.
 */
package unnamed;

public final class EmitReference extends FunctionReferenceBase implements TriFunction {
    public static final EmitReference EMIT = new EmitReference(3, FlowCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    public EmitReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override // unnamed.TriFunction
    public final Object invoke(Object p1, Object p2, Object p3) {
        return ((FlowCollector) p1).emit(p2, (Continuation) p3);
    }
}
