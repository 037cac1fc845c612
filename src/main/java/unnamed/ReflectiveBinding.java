/*
 * Abstract ReflectiveCallable2 subtype whose constructor passes source, class, name, signature and
 * modifiers through unchanged, in the same order.
 */
package unnamed;

public abstract class ReflectiveBinding extends ReflectiveCallable2 {

    public ReflectiveBinding(Object reflectiveSource, Class<?> reflectiveClass, String reflectiveName, String reflectiveSig, int reflectiveModifiers) {
        super(
                reflectiveSource, reflectiveClass, reflectiveName, reflectiveSig, reflectiveModifiers);
    }

}
