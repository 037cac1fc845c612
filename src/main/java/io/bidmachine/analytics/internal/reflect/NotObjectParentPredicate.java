/*
 * Predicate over classes that is false only when the class equals Object.class by
 * ObjectUtils.areEqual; getSupertypes applies it to its class chain so Object is left out.
 */
package io.bidmachine.analytics.internal.reflect;

import unnamed.Function;
import unnamed.Lambda;
import unnamed.ObjectUtils;

final class NotObjectParentPredicate extends Lambda implements Function {
    public static final NotObjectParentPredicate INSTANCE = new NotObjectParentPredicate();

    public NotObjectParentPredicate() {
        super(1);
    }

    public final Boolean isNotObject(Class c) {
        return !ObjectUtils.areEqual(c, Object.class);
    }

    @Override
    public Object invoke(Object o) {
        return isNotObject((Class) o);
    }
}
