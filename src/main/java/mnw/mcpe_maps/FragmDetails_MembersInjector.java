/*
 * Assigns each injected dependency of a details fragment by writing directly into its fields, with
 * one static setter per field. The fields are package-private so these setters in the same package
 * can reach them, and calling a setter again overwrites the earlier value.
 */
package mnw.mcpe_maps;

import app.ads.AdManager;
import app.ads.DownloadManager;
import app.ads.MapRepository;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.rater.AppPrefs;

public final class FragmDetails_MembersInjector {
  public static void injectAdManager(FragmDetails instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void injectMapRepository(FragmDetails instance, MapRepository mapRepository) {
    instance.mapRepository = mapRepository;
  }

  public static void injectDownloadManager(FragmDetails instance, DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  public static void injectAnalytics(FragmDetails instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectCrashlytics(FragmDetails instance, FirebaseCrashlytics crashlytics) {
    instance.crashlytics = crashlytics;
  }

  public static void injectPrefs(FragmDetails instance, AppPrefs prefs) {
    instance.prefs = prefs;
  }
}
