/*
 * Combines broadcast receiver registration, menu item wrapping and a loader factory, with
 * subclasses supplying refresh, getResourceId and createIntentFilter. target is read as a
 * HostDelegate when registering, as a SimpleMap of wrapped items and as the data class for
 * buildLoader. context is read as the ActionReceiver and as the Context passed to wrappers and
 * loaders, so each role expects the type its own methods use.
 */
package app.glide.loader;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.MenuItem;

import collection.SimpleMap;

import delegate.HostDelegate;

import java.io.File;

import menu.MenuItemWrapper;

import model.DataLoader;
import model.DataLoaderFactory;
import model.LoaderRegistry;

import receiver.ActionReceiver;

import support.CompatMenuItem;

abstract public class ReceiverMenuHelper implements DataLoaderFactory {

    public Object target;

    public Object context;

    public ReceiverMenuHelper(Context context) {
        this.context = context;
    }

    public ReceiverMenuHelper(Context context, Class dataClass) {
        this.context = context;
        this.target = dataClass;
    }
    
    public ReceiverMenuHelper(HostDelegate activity) {
        this.target = activity;
    }

    abstract public void refresh();
    
    abstract public int getResourceId();

    abstract public IntentFilter createIntentFilter();
    
    public void register() {
        // Unregistering first keeps a second register call from leaving an older receiver
        // registered. A filter with no actions registers nothing.
        unregister();

        IntentFilter intentFilter = createIntentFilter();
        if (intentFilter.countActions() != 0) {
            if (context == null) {
                context = new ActionReceiver(this, 3);
            }
            ((HostDelegate)target).context.registerReceiver((ActionReceiver) context, intentFilter);
        }
    }

    /**
     * The IllegalArgumentException from unregistering a receiver that is not registered is
     * ignored, and the field is cleared either way.
     */
    public void unregister() {
        if (context != null) {
            try {
                ((HostDelegate)target).context.unregisterReceiver((ActionReceiver)context);
            } catch (IllegalArgumentException ignored) {
            }
            context = null;
        }
    }

    /**
     * Each CompatMenuItem maps to one MenuItemWrapper that is reused on later calls; any other
     * MenuItem is returned unchanged.
     */
    public MenuItem wrapMenuItem(MenuItem i) {
        if (i instanceof CompatMenuItem) {
            CompatMenuItem item = (CompatMenuItem) i;
            if ((SimpleMap) target == null) {
                target = new SimpleMap();
            }
            MenuItem result = (MenuItem)((SimpleMap) target).getOrDefault(item, null);
            if (result == null) {
                result = new MenuItemWrapper((Context) context, item);
                ((SimpleMap) target).put(item, result);
            }
            return result;
        }
        return i;
    }

    @Override
    public DataLoader buildLoader(LoaderRegistry factory) {
        Class<File> fileClass = File.class;
        Class dataClass = (Class)target;
        return new UriLoader(
                (Context)context,
                factory.build(fileClass, dataClass),
                factory.build(Uri.class, dataClass),
                dataClass
        );
    }
}
