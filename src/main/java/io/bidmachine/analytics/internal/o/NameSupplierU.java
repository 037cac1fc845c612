/*
 * Zero-argument Kotlin lambda whose invoke hands one constant encoded literal to StringDecoder and
 * returns the decoded string.
 */
package io.bidmachine.analytics.internal.o;

import io.bidmachine.analytics.internal.reflect.StringDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameSupplierU extends Lambda implements Function0<String> {
   public static final NameSupplierU INSTANCE = new NameSupplierU();

   public NameSupplierU() {
      super(0);
   }

   @Override
   public final String invoke() {
      // Decoding runs on each call rather than once, so repeated invokes repeat the work.
      return StringDecoder.decode("b25JbXByZXNzaW9uU3VjY2Vzcw==");
   }
}
