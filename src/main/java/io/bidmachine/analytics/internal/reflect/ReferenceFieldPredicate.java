/*
 * Keeps fields whose declared type is not primitive, not an enum and not String; getFields uses it
 * as its last filter.
 */
package io.bidmachine.analytics.internal.reflect;

import java.lang.reflect.Field;

import unnamed.Function;
import unnamed.Lambda;
import unnamed.ObjectUtils;

final class ReferenceFieldPredicate extends Lambda implements Function {
    public static final ReferenceFieldPredicate INSTANCE = new ReferenceFieldPredicate();

    public ReferenceFieldPredicate() {
        super(1);
    }

    public final Boolean isReferenceType(Field field) {
        // Example: an int or String field gives false, while Integer, int[] and List fields give
        // true.
        return (field.getType().isPrimitive() || field.getType().isEnum() || ObjectUtils.areEqual(field.getType(), String.class)) ? false : true;
    }

    @Override
    public Object invoke(Object o) {
        return isReferenceType((Field) o);
    }
}
