/*
 * Static setters that each assign one dependency to a package-visible field of ActivitySplashAge,
 * with no null check. injectActivitySplashAge in the activity component calls all five with
 * singleton instances. The same ViewHelper, AppPrefs, analytics and Crashlytics objects therefore
 * also reach the other screens.
 */
package mnw.mcpe_maps;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import app.rater.AppPrefs;

import helpers.ViewHelper;

public final class ActivitySplashAge_MembersInjector {
  public static void injectPrefs(ActivitySplashAge instance, AppPrefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectAnalytics(ActivitySplashAge instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectCrashlytics(ActivitySplashAge instance,
      FirebaseCrashlytics crashlytics) {
    instance.crashlytics = crashlytics;
  }

  public static void injectDynamicLinks(ActivitySplashAge instance, FirebaseDynamicLinks dynamicLinks) {
    instance.dynamicLinks = dynamicLinks;
  }

  public static void injectFontLoader(ActivitySplashAge instance, ViewHelper fontLoader) {
    instance.fontLoader = fontLoader;
  }
}
