/*
 * Maps a class to its direct superclass so getSupertypes can step up a class chain; getSuperclass
 * gives null for Object, interfaces and primitive types.
 */
package io.bidmachine.analytics.internal.reflect;

import unnamed.Function;
import unnamed.Lambda;

final class ParentClassSelector extends Lambda implements Function {
    public static final ParentClassSelector INSTANCE = new ParentClassSelector();

    public ParentClassSelector() {
        super(1);
    }

    public final Class parentOf(Class c) {
        return c.getSuperclass();
    }

    @Override
    public Object invoke(Object o) {
        return parentOf((Class) o);
    }
}
