/*
 * Writes a given FirebaseAnalytics directly into a FragmHelp's analytics field, one static call
 * per dependency.
 */
package mnw.mcpe_maps;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FragmHelp_MembersInjector {
  public static void injectAnalytics(FragmHelp instance, FirebaseAnalytics analytics) {
    instance.analytics = analytics;
  }
}
