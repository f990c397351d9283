/*
 * Static setters that each assign one dependency to a field of ActivitySplash, with no null check.
 * injectActivitySplash in the activity component calls all seven. The MapDao and SynonymDao it
 * passes are built from the same singleton MapsDatabase that injectDatabase stores, so the
 * activity holds the database together with two DAOs taken from it.
 */
package mnw.mcpe_maps;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dao.MapDao;
import dao.SynonymDao;

import mnw.mcpe_maps.room.MapsDatabase;

import app.rater.AppPrefs;

import helpers.ViewHelper;

public final class ActivitySplash_MembersInjector {
  public static void injectMapDao(ActivitySplash instance, MapDao mapDao) {
    instance.mapDao = mapDao;
  }

  public static void injectDatabase(ActivitySplash instance, MapsDatabase database) {
    instance.database = database;
  }

  public static void injectPrefs(ActivitySplash instance, AppPrefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectSynonymDao(ActivitySplash instance,
      SynonymDao synonymDao) {
    instance.synonymDao = synonymDao;
  }

  public static void injectFontManager(ActivitySplash instance, ViewHelper fontManager) {
    instance.fontManager = fontManager;
  }

  public static void injectAnalytics(ActivitySplash instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectCrashlytics(ActivitySplash instance,
      FirebaseCrashlytics crashlytics) {
    instance.crashlytics = crashlytics;
  }
}
