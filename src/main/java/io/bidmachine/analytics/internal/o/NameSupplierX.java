/*
 * Zero-argument Kotlin lambda that returns the string StringDecoder produces from a single
 * constant encoded literal.
 */
package io.bidmachine.analytics.internal.o;

import io.bidmachine.analytics.internal.reflect.StringDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameSupplierX extends Lambda implements Function0<String> {
   public static final NameSupplierX INSTANCE = new NameSupplierX();

   public NameSupplierX() {
      super(0);
   }

   @Override
   public final String invoke() {
      // Each invoke decodes afresh; no field holds the decoded value.
      return StringDecoder.decode("QklE");
   }
}
