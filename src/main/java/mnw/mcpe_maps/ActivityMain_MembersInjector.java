/*
 * Static setters that each assign one dependency to an ActivityMain field. This works only because
 * those fields have package access rather than being private. Each setter just stores the
 * reference it is given, with no null check. An ActivityMain field read before its setter runs
 * holds null.
 */
package mnw.mcpe_maps;

import app.ads.AdManager;
import app.ads.DownloadManager;
import app.rater.AppPrefs;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActivityMain_MembersInjector {
  public static void injectAdManager(ActivityMain instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void injectDownloadManager(ActivityMain instance,
      DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  public static void injectAnalytics(ActivityMain instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectCrashlytics(ActivityMain instance,
      FirebaseCrashlytics crashlytics) {
    instance.crashlytics = crashlytics;
  }

  public static void injectRemoteConfig(ActivityMain instance,
      FirebaseRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectPrefs(ActivityMain instance, AppPrefs prefs) {
    instance.prefs = prefs;
  }
}
