/*
 * Zero-argument Kotlin lambda whose invoke hands one constant encoded literal to StringDecoder and
 * returns the decoded string.
 */
package io.bidmachine.analytics.internal.o;

import io.bidmachine.analytics.internal.reflect.StringDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameSupplierV extends Lambda implements Function0<String> {
   /**
    * Stateless singleton; a caller can use INSTANCE instead of building a new lambda.
    */
   public static final NameSupplierV INSTANCE = new NameSupplierV();

   public NameSupplierV() {
      super(0);
   }

   @Override
   public final String invoke() {
      return StringDecoder.decode("dG9TdHJpbmc=");
   }
}
