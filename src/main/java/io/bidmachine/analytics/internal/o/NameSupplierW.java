/*
 * Zero-argument Kotlin lambda that returns the string StringDecoder produces from a single
 * constant encoded literal.
 */
package io.bidmachine.analytics.internal.o;

import io.bidmachine.analytics.internal.reflect.StringDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameSupplierW extends Lambda implements Function0<String> {
   public static final NameSupplierW INSTANCE = new NameSupplierW();

   public NameSupplierW() {
      // The arity passed to Lambda is 0, matching the parameterless Function0 contract.
      super(0);
   }

   @Override
   public final String invoke() {
      return StringDecoder.decode("TGlzdGVuZXI=");
   }
}
