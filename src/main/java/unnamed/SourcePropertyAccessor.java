/*
 * Property reference for SourceHolder.source. get casts its argument to SourceHolder and reads the
 * field directly. SOURCE is the shared instance.
 */
package unnamed;

public final class SourcePropertyAccessor extends PropertyReference {
    public static final SourcePropertyAccessor SOURCE = new SourcePropertyAccessor(SourceHolder.class, "source", "getSource()Ljava/lang/String;");

    public SourcePropertyAccessor(Class owner, String name, String signature) {
        super(owner, name, signature);
    }

    @Override
    public final Object get(Object p0) {
        return ((SourceHolder) p0).source;
    }
}
