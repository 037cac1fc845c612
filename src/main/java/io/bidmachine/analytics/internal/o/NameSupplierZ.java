/*
 * Zero-argument Kotlin lambda returning the decoded form of one constant literal through
 * StringDecoder.
 */
package io.bidmachine.analytics.internal.o;

import io.bidmachine.analytics.internal.reflect.StringDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameSupplierZ extends Lambda implements Function0<String> {
   public static final NameSupplierZ INSTANCE = new NameSupplierZ();

   public NameSupplierZ() {
      super(0);
   }

   @Override
   public final String invoke() {
      // No input reaches this method, so every call yields the result of decoding this same
      // literal.
      return StringDecoder.decode("UkFURQ==");
   }
}
