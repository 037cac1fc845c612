/*
 * Zero-argument Kotlin lambda that decodes one fixed literal through StringDecoder; that literal
 * is identical to the one in NameSupplierQ.
 */
package io.bidmachine.analytics.internal.o;

import io.bidmachine.analytics.internal.reflect.StringDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameSupplierS extends Lambda implements Function0<String> {
   /**
    * The lambda captures no state, so this single shared instance can serve every caller.
    */
   public static final NameSupplierS INSTANCE = new NameSupplierS();

   public NameSupplierS() {
      super(0);
   }

   @Override
   public final String invoke() {
      return StringDecoder.decode("YWRkSW1wcmVzc2lvbkRhdGFMaXN0ZW5lcg==");
   }
}
