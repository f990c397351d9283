/*
 * Declares inject(ActivitySplash), which the activity component implements to fill that activity's
 * fields.
 */
package mnw.mcpe_maps;

public interface ActivitySplash_GeneratedInjector {
  void inject(ActivitySplash activitySplash);
}
