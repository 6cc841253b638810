// Stand-in for the Xposed framework's XSharedPreferences (host framework, not served by any registry): it
// reads another package's shared-preferences XML file, here the module app's file from the same run.
package de.robv.android.xposed;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class XSharedPreferences implements SharedPreferences {
    private final File file;
    private Map<String, Object> map = new HashMap<>();

    public XSharedPreferences(String packageName, String prefFileName) {
        Application app = ActivityThread.currentApplication();
        // For the running app's own package this stub reads from that app's data directory; the
        // Xposed class always builds the path under the system data directory.
        File dataDir = app != null && packageName.equals(app.getPackageName())
                ? app.getDataDir() : new File("/data/data/" + packageName);
        file = new File(dataDir, "shared_prefs/" + prefFileName + ".xml");
        // This stub loads synchronously in the constructor, whereas the Xposed class starts
        // loading on a background thread.
        reload();
    }

    @SuppressWarnings("unchecked")
    public synchronized void reload() {
        Map<String, Object> read = new HashMap<>();
        if (file.canRead()) {
            try (InputStream in = new FileInputStream(file)) {
                read = (Map<String, Object>) (Map<?, ?>) XmlUtils.readMapXml(in);
            } catch (Exception e) {
                read = new HashMap<>();
            }
        }
        map = read;
    }

    @Override public synchronized Map<String, ?> getAll() { return new HashMap<>(map); }
    @Override public synchronized String getString(String key, String defValue) { Object v = map.get(key); return v != null ? (String) v : defValue; }
    @SuppressWarnings("unchecked")
    @Override public synchronized Set<String> getStringSet(String key, Set<String> defValues) { Object v = map.get(key); return v != null ? (Set<String>) v : defValues; }
    @Override public synchronized int getInt(String key, int defValue) { Object v = map.get(key); return v != null ? (Integer) v : defValue; }
    @Override public synchronized long getLong(String key, long defValue) { Object v = map.get(key); return v != null ? (Long) v : defValue; }
    @Override public synchronized float getFloat(String key, float defValue) { Object v = map.get(key); return v != null ? (Float) v : defValue; }
    @Override public synchronized boolean getBoolean(String key, boolean defValue) { Object v = map.get(key); return v != null ? (Boolean) v : defValue; }
    @Override public synchronized boolean contains(String key) { return map.containsKey(key); }
    @Override public Editor edit() { throw new UnsupportedOperationException("read-only"); }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { throw new UnsupportedOperationException("not supported"); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) { throw new UnsupportedOperationException("not supported"); }
}
