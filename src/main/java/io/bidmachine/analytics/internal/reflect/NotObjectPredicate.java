/*
 * Predicate over classes that is false only when the class equals Object.class by
 * ObjectUtils.areEqual; getFields applies it to the superclass chain before collecting fields.
 */
package io.bidmachine.analytics.internal.reflect;

import unnamed.Function;
import unnamed.Lambda;
import unnamed.ObjectUtils;

final class NotObjectPredicate extends Lambda implements Function {
    public static final NotObjectPredicate INSTANCE = new NotObjectPredicate();

    public NotObjectPredicate() {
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
