/*
 * Static setters that assign prefs, analytics and Crashlytics to App's fields, which App.onCreate
 * then reads. injectApp in the singleton component calls all three.
 */
package mnw.mcpe_maps;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.rater.AppPrefs;

public final class App_MembersInjector {
  public static void injectPrefs(App instance, AppPrefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectAnalytics(App instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectCrashlytics(App instance, FirebaseCrashlytics crashlytics) {
    instance.crashlytics = crashlytics;
  }
}
