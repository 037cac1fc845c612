/*
 * Zero-argument Kotlin lambda that returns the result of passing one fixed encoded literal to
 * StringDecoder; NameSupplierS carries the same literal.
 */
package io.bidmachine.analytics.internal.o;

import io.bidmachine.analytics.internal.reflect.StringDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameSupplierQ extends Lambda implements Function0<String> {
   public static final NameSupplierQ INSTANCE = new NameSupplierQ();

   public NameSupplierQ() {
      super(0);
   }

   @Override
   public final String invoke() {
      // Nothing is cached here, so StringDecoder runs again on every invoke.
      return StringDecoder.decode("YWRkSW1wcmVzc2lvbkRhdGFMaXN0ZW5lcg==");
   }
}
