/*
 * Application class that installs MultiDex as soon as the base context is attached. Once Hilt's
 * base onCreate has filled its fields, it applies the stored analytics and Crashlytics collection
 * switches, each defaulting to enabled when no preference is saved. It also keeps a process-wide
 * initialized flag that callers read and set through isInitialized and markInitialized.
 */
package mnw.mcpe_maps;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import androidx.multidex.MultiDex;

import app.rater.AppPrefs;

public class App extends Hilt_App {

    AppPrefs prefs;
    FirebaseAnalytics analytics;
    FirebaseCrashlytics crashlytics;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analytics.setAnalyticsCollectionEnabled(prefs.getBoolean("analytics_enabled", Boolean.TRUE));
        crashlytics.setCrashlyticsCollectionEnabled(prefs.getBoolean("crashlytics_enabled", Boolean.TRUE));
    }

    // ── Initialization state — survives Activity/Fragment recreation ──────────

    private boolean initialized;

    public boolean isInitialized() { return initialized; }
    public void markInitialized()  { initialized = true; }
}
