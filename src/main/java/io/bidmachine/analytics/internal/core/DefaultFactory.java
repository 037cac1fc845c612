/*
 * Singleton producer that returns a new FactoryImpl on each invoke; AppComponents passes INSTANCE
 * to Logger.lazy to build its factory.
 */
package io.bidmachine.analytics.internal.core;

import unnamed.FactoryImpl;
import unnamed.Lambda;
import unnamed.Producer;

final class DefaultFactory extends Lambda implements Producer {
   public static final DefaultFactory INSTANCE = new DefaultFactory();

   public DefaultFactory() {
      super(0);
   }

   @Override
   public final FactoryImpl invoke() {
      return new FactoryImpl();
   }
}
