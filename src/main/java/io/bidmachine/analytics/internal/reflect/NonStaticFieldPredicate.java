/*
 * Predicate over reflected fields that answers true for instance fields and false for static ones;
 * getFields applies it to drop static fields from the collected list.
 */
package io.bidmachine.analytics.internal.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import unnamed.Function;
import unnamed.Lambda;

final class NonStaticFieldPredicate extends Lambda implements Function {
    public static final NonStaticFieldPredicate INSTANCE = new NonStaticFieldPredicate();

    public NonStaticFieldPredicate() {
        super(1);
    }

    public final Boolean isNonStatic(Field field) {
        return !Modifier.isStatic(field.getModifiers());
    }

    @Override
    public Object invoke(Object o) {
        return isNonStatic((Field) o);
    }
}
