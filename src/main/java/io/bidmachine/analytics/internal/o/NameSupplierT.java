/*
 * Zero-argument Kotlin lambda that decodes one fixed literal through StringDecoder; that literal
 * is identical to the one in NameSupplierR.
 */
package io.bidmachine.analytics.internal.o;

import io.bidmachine.analytics.internal.reflect.StringDecoder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameSupplierT extends Lambda implements Function0<String> {
   public static final NameSupplierT INSTANCE = new NameSupplierT();

   public NameSupplierT() {
      super(0);
   }

   @Override
   public final String invoke() {
      // The result depends only on this literal and StringDecoder, because no argument or field
      // feeds in.
      return StringDecoder.decode("cmVtb3ZlSW1wcmVzc2lvbkRhdGFMaXN0ZW5lcg==");
   }
}
