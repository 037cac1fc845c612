/*
 * Callable reflection view of a property, telling whether it is const or lateinit.
 */
package unnamed;

public interface PropertyInfo extends ReflectCallable {
    boolean isConst();

    boolean isLateinit();
}
