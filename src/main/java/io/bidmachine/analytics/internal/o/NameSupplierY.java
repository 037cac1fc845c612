/*
 * Zero-argument Kotlin lambda returning the decoded form of one constant literal through
 * StringDecoder.
 */
package io.bidmachine.analytics.internal.o;

import io.bidmachine.analytics.internal.reflect.StringDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameSupplierY extends Lambda implements Function0<String> {
   /**
    * The lambda holds no captured state, so one shared instance is enough for every caller.
    */
   public static final NameSupplierY INSTANCE = new NameSupplierY();

   public NameSupplierY() {
      super(0);
   }

   @Override
   public final String invoke() {
      return StringDecoder.decode("Q1BN");
   }
}
