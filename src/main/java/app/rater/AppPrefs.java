/*
 * Wraps one SharedPreferences file, "prefs", in a single process-wide instance that getInstance
 * creates under a lock from the first Context it receives. Later contexts are ignored. Every write
 * uses commit, so a stored value can be read back as soon as the put method returns.
 */
package app.rater;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    private static AppPrefs instance;
    private static final Object lock = new Object();

    private SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AppPrefs(context);
            }
            return instance;
        }
    }

    /**
     * Reads the current value (or def), stores it plus one, then reads it again. With nothing
     * stored and def 0, the first call stores and returns 1 and the sixth returns 6.
     */
    public int increment(String key, int def) {
        prefs.edit().putInt(key, prefs.getInt(key, def) + 1).commit();
        return prefs.getInt(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean getBoolean(String key, Boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
