/*
 * Runs context-based startup tasks chosen by mode: modes 0 to 2 pass the context to K9.a, yc.b or
 * yc.d, mode 3 schedules mode 4 on a fresh single-thread executor, and mode 4 calls
 * Installer.install. Any other mode copies the app locales kept by LocaleStorage into the system
 * locale service on API 33 and above, but only when the system holds none, and then sets
 * CompatDelegate.localesSynced. The enabled state of a component records that this copy has run,
 * so later runs skip it.
 */
package app.callbacks;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import com.inmobi.media.K9;
import com.inmobi.media.yc;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleInitRunnable implements Runnable {

    public final int mode;

    public final Context context;

    public LocaleInitRunnable(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Context context = this.context;
        switch (mode) {
            case 0:
                K9.a(context);
                break;
            case 1:
                yc.b(context);
                break;
            case 2:
                yc.d(context);
                break;
            case 3:
                // Core size 0 with zero keep-alive means the single worker thread starts for this
                // task and exits when idle, so mode 4 runs off the caller's thread without leaving
                // a thread behind.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                executor.execute(new LocaleInitRunnable(context, 4));
                break;
            case 4:
                install.InstallCallback callback = new install.InstallCallback(0);
                install.InstallReporter extractor = install.Installer.DEFAULT_REPORTER;
                install.Installer.install(context, callback, extractor, false);
                break;
            default:
                // On API 33+, hands the stored app locales to the system locale manager if it has none yet
                if (Build.VERSION.SDK_INT >= 33) {
                    // Enabling this component at the end of the block marks the copy as done; once
                    // it is enabled, later runs go straight to setting localesSynced.
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        locale.Locales locales;
                        if (Build.VERSION.SDK_INT >= 33) {
                            Object systemServiceObj = null;
                            // Takes the locale service from the first delegate whose reference is
                            // live and whose context is non-null; each delegate is cast to
                            // CompatDelegateImpl.
                            for (WeakReference<delegate.CompatDelegate> ref : delegate.CompatDelegate.activeDelegates) {
                                delegate.CompatDelegate localeManager = ref.get();
                                if (localeManager != null) {
                                    Context appContext = ((delegate.CompatDelegateImpl) localeManager).context;
                                    if (appContext != null) {
                                        systemServiceObj = appContext.getSystemService("locale");
                                        break;
                                    }
                                }
                            }
                            if (systemServiceObj != null) {
                                Object platformList = delegate.LocaleManagerCalls.getApplicationLocales(systemServiceObj);
                                locale.PlatformLocales androidWrapper = new locale.PlatformLocales((LocaleList) platformList);
                                locales = new locale.Locales(androidWrapper);
                            } else {
                                // Finding no such delegate counts as having no system locales,
                                // which leads to the stored ones being applied below.
                                locales = locale.Locales.EMPTY;
                            }
                        } else {
                            locales = delegate.CompatDelegate.requestedLocales;
                            if (locales == null) {
                                locales = locale.Locales.EMPTY;
                            }
                        }
                        // Stored locales are written only when the system list is empty, so
                        // locales already set through system settings are kept.
                        if (locales.list.isEmpty()) {
                            String currentLocaleTag = storage.LocaleStorage.readLocales(context);
                            Object systemServiceObj2 = context.getSystemService("locale");
                            // If the service is missing nothing is written, yet the component is
                            // still enabled below, so the copy is not retried.
                            if (systemServiceObj2 != null) {
                                delegate.LocaleManagerCalls.setApplicationLocales(systemServiceObj2, delegate.LocaleListCalls.forLanguageTags(currentLocaleTag));
                            }
                        }
                        PackageManager pm = context.getPackageManager();
                        // Flag 1 is PackageManager.DONT_KILL_APP, so the process is not stopped by
                        // this component change.
                        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
                    }
                }
                delegate.CompatDelegate.localesSynced = true;
                break;
        }
    }
}
