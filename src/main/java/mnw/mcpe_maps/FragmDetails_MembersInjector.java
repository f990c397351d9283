package mnw.mcpe_maps;

import app.ads.AdManager;
import app.ads.DownloadManager;
import app.ads.MapRepository;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.rater.AppPrefs;

/**
 * Sets the injected fields of FragmDetails directly. Those fields are package-private, so this
 * class has to stay in the same package.
 */
public final class FragmDetails_MembersInjector {
  public static void setAdManager(FragmDetails instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void setFavoritesStore(FragmDetails instance, MapRepository favoritesStore) {
    instance.favoritesStore = favoritesStore;
  }

  public static void setDownloadManager(FragmDetails instance, DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  public static void setAnalytics(FragmDetails instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void setCrashlytics(FragmDetails instance, FirebaseCrashlytics crashlytics) {
    instance.crashlytics = crashlytics;
  }

  public static void setMapCatalog(FragmDetails instance, AppPrefs mapCatalog) {
    instance.mapCatalog = mapCatalog;
  }
}
