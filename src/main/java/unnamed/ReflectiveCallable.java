/*
 * Abstract ReflectiveFunction subclass that passes receiver, owner, name, signature and flags
 * unchanged to its superclass.
 */
package unnamed;

public abstract class ReflectiveCallable extends ReflectiveFunction {
    public ReflectiveCallable(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
