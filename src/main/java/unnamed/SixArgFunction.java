/*
 * Function type that takes six Object arguments and returns an Object, extending Kotlin's
 * FunctionBase.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;

public interface SixArgFunction extends FunctionBase {
    Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6);
}
