/*
 * Maps a class to a sequence of the fields that class declares itself; getFields uses it to turn
 * each class on a superclass chain into its fields.
 */
package io.bidmachine.analytics.internal.reflect;

import unnamed.ArrayUtils;
import unnamed.Function;
import unnamed.Lambda;
import unnamed.Sequence;

final class DeclaredFieldsMapper extends Lambda implements Function {
    public static final DeclaredFieldsMapper INSTANCE = new DeclaredFieldsMapper();

    public DeclaredFieldsMapper() {
        super(1);
    }

    public final Sequence declaredFieldsOf(Class c) {
        // getDeclaredFields covers every access level but no inherited fields, and a null class
        // throws.
        return ArrayUtils.asSequence(c.getDeclaredFields());
    }

    @Override
    public Object invoke(Object o) {
        return declaredFieldsOf((Class) o);
    }
}
