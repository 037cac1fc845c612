/*
 * Zero-argument Kotlin lambda that returns the result of passing one fixed encoded literal to
 * StringDecoder; NameSupplierT carries the same literal.
 */
package io.bidmachine.analytics.internal.o;

import io.bidmachine.analytics.internal.reflect.StringDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameSupplierR extends Lambda implements Function0<String> {
   public static final NameSupplierR INSTANCE = new NameSupplierR();

   public NameSupplierR() {
      // Arity 0 matches Function0, so the Lambda base class reports no parameters.
      super(0);
   }

   @Override
   public final String invoke() {
      return StringDecoder.decode("cmVtb3ZlSW1wcmVzc2lvbkRhdGFMaXN0ZW5lcg==");
   }
}
