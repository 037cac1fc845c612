/*
 * Root holder for the analytics core's component groups: data, event and settings components plus
 * a factory. Each one is built by a producer behind a Lazy delegate and read through its getter
 * with getValue. Producers reach back into this object for what they need, so the settings
 * producer takes its preferences storage from the data group. The result is that getSettings
 * depends on getData, while the event and data groups depend only on the context.
 */
package io.bidmachine.analytics.internal.core;

import android.content.Context;

import unnamed.Factory;
import unnamed.Lambda;
import unnamed.Lazy;
import unnamed.Logger;
import unnamed.Producer;
import unnamed.SafeLazy;

public final class AppComponents {
   private final Context appContext;
   private final Lazy eventComponents$delegate;
   private final Lazy dataComponents$delegate;
   private final Lazy lazyFactory$delegate;
   private final Lazy settingsComponents$delegate;

   public AppComponents(Context context) {

      // Keeps the application context rather than the caller's, so every group built later shares
      // one long-lived context.
      this.appContext = context.getApplicationContext();
      final class DataProvider extends Lambda implements Producer {
         public DataProvider() {
            super(0);
         }

         @Override
         public final DataComponents invoke() {
            return new DataComponents(AppComponents.this.getContext());
         }
      }
      this.dataComponents$delegate = new SafeLazy(new DataProvider());
      final class EventsProvider extends Lambda implements Producer {
         public EventsProvider() {
            super(0);
         }

         @Override
         public final EventComponents invoke() {
            return new EventComponents(AppComponents.this.getContext());
         }
      }
      this.eventComponents$delegate = new SafeLazy(new EventsProvider());
      final class SettingsProvider extends Lambda implements Producer {
         public SettingsProvider() {
            super(0);
         }

         @Override
         public final SettingsComponents invoke() {
            // Settings are built on the data group's Storage, so this producer calls getData and
            // goes through the data delegate before any settings object exists.
            return new SettingsComponents(AppComponents.this.getData().getPrefs());
         }
      }
      this.settingsComponents$delegate = new SafeLazy(new SettingsProvider());
      // The factory is the one delegate made through Logger.lazy instead of SafeLazy, and its
      // producer is the shared DefaultFactory singleton.
      this.lazyFactory$delegate = Logger.lazy((Producer)DefaultFactory.INSTANCE);
   }

   public final Context getContext() {
      return this.appContext;
   }

   public final SettingsComponents getSettings() {
      Lazy delegate = this.settingsComponents$delegate;
      SettingsComponents settings = (SettingsComponents)delegate.getValue();
      return settings;
   }

   public final DataComponents getData() {
      Lazy delegate = this.dataComponents$delegate;
      DataComponents data = (DataComponents)delegate.getValue();
      return data;
   }

   public final EventComponents getEvents() {
      Lazy delegate = this.eventComponents$delegate;
      EventComponents events = (EventComponents)delegate.getValue();
      return events;
   }

   public final Factory getFactory() {
      Lazy delegate = this.lazyFactory$delegate;
      Factory factory = (Factory)delegate.getValue();
      return factory;
   }
}
