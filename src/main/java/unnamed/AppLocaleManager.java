/*
 * Base for locale delegates, plus static code that keeps the app's requested locales and a stored
 * copy in step. The static state is shared by all delegates: a weak list of live delegates guarded
 * by activeDelegatesLock, requested and stored LocaleSets guarded by storedLocalesLock, a cached
 * auto-store flag and a one-way sSyncDone flag. syncLocales is the entry point. When auto-store is
 * enabled, it either reconciles the requested and stored locales in place or, where per-app
 * locales are supported, hands a LocaleSyncTask to the shared executor until a sync has run.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.BaseBundle;
import android.os.Build;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class AppLocaleManager {

    public static final int UNSPECIFIED_NIGHT_MODE = -100;
    /**
     * Null means nothing has been requested yet; syncLocales may fill it from the stored copy.
     */
    public static LocaleSet sRequestedLocales = null;
    /**
     * Loaded lazily from LocalePrefs and replaced by the requested set whenever that set is
     * persisted.
     */
    public static LocaleSet sStoredLocales = null;
    public static Boolean sAutoStoreLocales = null;
    /**
     * Set at the end of every sync run, even below API 33; once it is true, syncLocales schedules
     * no more tasks.
     */
    public static boolean sSyncDone = false;
    /**
     * Weak references let delegates be garbage collected; removeDelegate drops the dead entries.
     */
    public static final WeakDelegateList activeDelegates = new WeakDelegateList();
    public static final TaskExecutor executor = new TaskExecutor(new PriorityThreadFactory(0));
    public static final Object activeDelegatesLock = new Object();
    public static final Object storedLocalesLock = new Object();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void setContentViewWithParams(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void setContentViewOnly(View view);

    public abstract boolean requestWindowFeature(int feature);

    public abstract void setTitle(CharSequence title);

    public abstract void setLocalTheme(int theme);

    // Entry point for the background task that syncs the locales
    public static void runLocaleSync(Context context) {
        syncRequestedAndStoredLocales(context);
    }

    private static void syncRequestedAndStoredLocales(Context context) {
        // Only API 33 and later go further; enabling the holder component at the end records that
        // this step has run, and because that setting persists, later runs skip the block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
            if (context.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                LocaleSet localeSet = null;
                // With platform support, the current app locales come from the locale service of
                // the first live delegate that has a context; if there is no such delegate, the
                // result is EMPTY.
                if (Preconditions.isPerAppLocaleSupported()) {
                    Object localeManager = null;
                    Iterator iterator = activeDelegates.iterator();
                    while (true) {
                        WeakRefIterator cursor = (WeakRefIterator) iterator;
                        if (cursor.hasNext()) {
                            AppLocaleManager weakObject = (AppLocaleManager) ((WeakReference) cursor.next()).get();
                            if (weakObject != null) {
                                // Every entry is read as an AppLocaleManagerImpl to reach its
                                // context field.
                                Context delegateContext = ((AppLocaleManagerImpl) weakObject).context;
                                if (delegateContext != null) {
                                    // the first live delegate with a context decides
                                    localeManager = delegateContext.getSystemService(Context.LOCALE_SERVICE);
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    if (localeManager != null) {
                        localeSet = new LocaleSet(new LocaleListHolder(LocaleManagerCompat.getApplicationLocales(localeManager)));
                    } else {
                        localeSet = LocaleSet.EMPTY;
                    }
                } else {
                    LocaleSet requested = sRequestedLocales;
                    if (requested == null) {
                        requested = LocaleSet.EMPTY;
                    }
                    localeSet = requested;
                }
                // Stored tags are restored only when nothing is set; if the platform already
                // reports fr-FR, for example, a stored de-DE is left unapplied.
                if (localeSet.locales.localeList.isEmpty()) {
                    String storedAppLocales = LocalePrefs.getStoredLocales(context);
                    Object systemService = context.getSystemService(Context.LOCALE_SERVICE);
                    if (systemService != null) {
                        LocaleManagerCompat.setApplicationLocales(systemService, LocaleList.forLanguageTags(storedAppLocales));
                    }
                }
                // DONT_KILL_APP keeps the running process alive while the component state changes.
                context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }
        sSyncDone = true;
    }

    /**
     * Reads the autoStoreLocales meta-data once and caches it; flag 128 requests meta-data, and a
     * missing service or meta-data bundle caches false.
     */
    public static boolean isAutoStoreLocalesEnabled(Context context) {
        if (sAutoStoreLocales == null) {
            try {
                ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(new ComponentName(context, LocalesMetadataService.class), ManifestFlags.getFlags() | PackageManager.GET_META_DATA);
                BaseBundle metaData = serviceInfo.metaData;
                if (metaData != null) {
                    // Bundle.getBoolean yields false when the key is absent, so a bundle without
                    // the key also caches false; later calls reuse the cached value without
                    // querying the PackageManager.
                    sAutoStoreLocales = Boolean.valueOf(metaData.getBoolean("autoStoreLocales"));
                } else {
                    sAutoStoreLocales = Boolean.FALSE;
                }
            } catch (PackageManager.NameNotFoundException e) {
                sAutoStoreLocales = Boolean.FALSE;
            }
        }
        return sAutoStoreLocales;
    }

    public static void removeDelegate(AppLocaleManagerImpl delegate) {
        // The whole list is walked under the lock, so the given delegate and every entry whose
        // referent was collected are removed in one pass.
        synchronized (activeDelegatesLock) {
            Iterator iterator = activeDelegates.iterator();
            while (true) {
                WeakRefIterator cursor = (WeakRefIterator) iterator;
                if (cursor.hasNext()) {
                    AppLocaleManager weakObject = (AppLocaleManager) ((WeakReference) cursor.next()).get();
                    if (weakObject == delegate || weakObject == null) {
                        cursor.remove();
                    }
                } else {
                    return;
                }
            }
        }
    }

    private static void syncLocalesAsync(final Context context) {
        syncLocales(context);
    }

    public static void syncLocales(Context context) {
        if (isAutoStoreLocalesEnabled(context)) {
            if (!Preconditions.isPerAppLocaleSupported()) {
                // With nothing requested, the stored tags are loaded once and adopted if they are
                // non-empty; if the requested set differs from the stored one, stored takes it and
                // its tags are persisted, so requested en-US,fr against stored en-US writes
                // en-US,fr.
                synchronized (storedLocalesLock) {
                    LocaleSet localeSet = sRequestedLocales;
                    if (localeSet == null) {
                        if (sStoredLocales == null) {
                            sStoredLocales = LocaleSet.forLanguageTags(LocalePrefs.getStoredLocales(context));
                        }
                        if (sStoredLocales.locales.localeList.isEmpty()) {
                            // sRequestedLocales stays null here, and because sStoredLocales is now
                            // non-null, later calls reuse it instead of reading the prefs again.
                            return;
                        }
                        sRequestedLocales = sStoredLocales;
                    } else if (!localeSet.equals(sStoredLocales)) {
                        sStoredLocales = sRequestedLocales;
                        LocalePrefs.storeLocales(context, sRequestedLocales.locales.localeList.toLanguageTags());
                    }
                }
            } else if (!sSyncDone) {
                // A task is handed to the executor on each call until sSyncDone becomes true.
                executor.execute(new LocaleSyncTask(context, 0));
            }
        }
    }
}
