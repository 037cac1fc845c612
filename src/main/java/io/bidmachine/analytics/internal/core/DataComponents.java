/*
 * Builds the storage layer from a chain of Lazy delegates: a DatabaseHelper, the writable
 * SQLiteDatabase it opens, three SQL-backed stores over that database, and a preferences store.
 * Each producer pulls its dependencies through the other delegates, so a store request runs
 * through the store helper, then the database, then the file, meta or session store. The file,
 * meta and session stores all receive the one database instance held by the database delegate.
 * Only the preferences store has no tie to SQLite.
 */
package io.bidmachine.analytics.internal.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import io.bidmachine.analytics.internal.database.DatabaseHelper;
import io.bidmachine.analytics.internal.prefs.PrefsStorage;
import io.bidmachine.analytics.internal.prefs.Storage;
import io.bidmachine.analytics.internal.storage.FileStore;
import io.bidmachine.analytics.internal.storage.MetaStore;
import io.bidmachine.analytics.internal.storage.SessionStore;
import io.bidmachine.analytics.internal.storage.SqlFileStore;
import io.bidmachine.analytics.internal.storage.SqlMetaStore;
import io.bidmachine.analytics.internal.storage.SqlSessionStore;

import unnamed.ArgsMarker;
import unnamed.Lambda;
import unnamed.Lazy;
import unnamed.Producer;
import unnamed.SafeLazy;

public final class DataComponents {
   private final Context context;
   private final Lazy store$delegate;
   private final Lazy database$delegate;
   private final Lazy fileStore$delegate;
   private final Lazy metaStore$delegate;
   private final Lazy sessionStore$delegate;
   private final Lazy prefs$delegate;

   public DataComponents(Context context) {

      // Holds the application context, so the helper and preferences keep no reference to a
      // shorter-lived caller context.
      this.context = context.getApplicationContext();
      final class StoreProvider extends Lambda implements Producer {
         public StoreProvider() {
            super(0);
         }

         @Override
         public final DatabaseHelper invoke() {
            return new DatabaseHelper(DataComponents.this.getContext());
         }
      }
      this.store$delegate = new SafeLazy(new StoreProvider());
      final class DatabaseProvider extends Lambda implements Producer {
         public DatabaseProvider() {
            super(0);
         }

         @Override
         public final SQLiteDatabase invoke() {
            // Every SQL store producer reaches this call through databaseOf, so a failure to open
            // the writable database surfaces on the first request for any of the three stores.
            return DataComponents.storeOf(DataComponents.this).getWritableDatabase();
         }
      }
      this.database$delegate = new SafeLazy(new DatabaseProvider());
      final class FileStoreProvider extends Lambda implements Producer {
         public FileStoreProvider() {
            super(0);
         }

         @Override
         public final SqlFileStore invoke() {
            return new SqlFileStore(DataComponents.databaseOf(DataComponents.this));
         }
      }
      this.fileStore$delegate = new SafeLazy(new FileStoreProvider());
      final class MetaStoreProvider extends Lambda implements Producer {
         public MetaStoreProvider() {
            super(0);
         }

         @Override
         public final SqlMetaStore invoke() {
            SqlMetaStore metaStore = new SqlMetaStore(DataComponents.databaseOf(DataComponents.this));
            // The meta store has init called before it is handed out, so callers of getMetaStore
            // receive an instance that has already run init; the file store gets no such call.
            metaStore.init();
            return metaStore;
         }
      }
      this.metaStore$delegate = new SafeLazy(new MetaStoreProvider());
      final class SessionStoreProvider extends Lambda implements Producer {
         public SessionStoreProvider() {
            super(0);
         }

         @Override
         public final SqlSessionStore invoke() {
            SqlSessionStore sessionStore = new SqlSessionStore(DataComponents.databaseOf(DataComponents.this));
            // Same pattern as the meta store: init runs inside the producer before the session
            // store is returned from the delegate.
            sessionStore.init();
            return sessionStore;
         }
      }
      this.sessionStore$delegate = new SafeLazy(new SessionStoreProvider());
      final class PrefsProvider extends Lambda implements Producer {
         public PrefsProvider() {
            super(0);
         }

         @Override
         public final PrefsStorage invoke() {
            // Mask 6 sets bits 2 and 4, so the null name and 0 mode are replaced by the defaults,
            // giving the preferences file BidMachinePrefExt opened in mode 0.
            return new PrefsStorage(DataComponents.this.getContext(), (String)null, 0, 6, (ArgsMarker)null);
         }
      }
      this.prefs$delegate = new SafeLazy(new PrefsProvider());
   }

   /**
    * Static bridges to the private getters, used by the producers so the helper and database come
    * from their own delegates instead of being constructed again.
    */
   public static final SQLiteDatabase databaseOf(DataComponents components) {
      return components.getDatabase();
   }

   public static final DatabaseHelper storeOf(DataComponents components) {
      return components.getStore();
   }

   public final Context getContext() {
      return this.context;
   }

   private final DatabaseHelper getStore() {
      Lazy delegate = this.store$delegate;
      DatabaseHelper store = (DatabaseHelper)delegate.getValue();
      return store;
   }

   /**
    * Private, so outside code works only through the store interfaces while the three SQL stores
    * share this one database.
    */
   private final SQLiteDatabase getDatabase() {
      Lazy delegate = this.database$delegate;
      SQLiteDatabase database = (SQLiteDatabase)delegate.getValue();
      return database;
   }

   public final FileStore getFileStore() {
      Lazy delegate = this.fileStore$delegate;
      FileStore fileStore = (FileStore)delegate.getValue();
      return fileStore;
   }

   public final MetaStore getMetaStore() {
      Lazy delegate = this.metaStore$delegate;
      MetaStore metaStore = (MetaStore)delegate.getValue();
      return metaStore;
   }

   public final SessionStore getSessionStore() {
      Lazy delegate = this.sessionStore$delegate;
      SessionStore sessionStore = (SessionStore)delegate.getValue();
      return sessionStore;
   }

   public final Storage getPrefs() {
      Lazy delegate = this.prefs$delegate;
      Storage prefs = (Storage)delegate.getValue();
      return prefs;
   }
}
