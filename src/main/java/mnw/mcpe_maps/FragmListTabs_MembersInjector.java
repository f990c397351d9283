/*
 * Static setters, one per injected dependency, that write analytics and preferences directly into
 * a FragmListTabs' fields.
 */
package mnw.mcpe_maps;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.rater.AppPrefs;

public final class FragmListTabs_MembersInjector {
  public static void injectAnalytics(FragmListTabs instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectPrefs(FragmListTabs instance, AppPrefs prefs) {
    instance.prefs = prefs;
  }
}
