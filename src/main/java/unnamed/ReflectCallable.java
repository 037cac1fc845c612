/*
 * Declares a reflective view of a callable, which can be invoked positionally or with an argument
 * map and can be queried for its signature and modifiers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ReflectCallable extends ReflectAnnotatedElement {
    Object call(Object... args);

    Object callBy(Map args);

    List getParameters();

    ReflectType getReturnType();

    List getTypeParameters();

    ReflectVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
