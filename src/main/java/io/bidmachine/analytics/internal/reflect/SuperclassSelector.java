/*
 * Maps a class to its direct superclass so getFields can climb its class chain; the step yields
 * null at Object, at an interface or at a primitive type.
 */
package io.bidmachine.analytics.internal.reflect;

import unnamed.Function;
import unnamed.Lambda;

final class SuperclassSelector extends Lambda implements Function {
    public static final SuperclassSelector INSTANCE = new SuperclassSelector();

    public SuperclassSelector() {
        super(1);
    }

    public final Class superclassOf(Class c) {
        return c.getSuperclass();
    }

    @Override
    public Object invoke(Object o) {
        return superclassOf((Class) o);
    }
}
