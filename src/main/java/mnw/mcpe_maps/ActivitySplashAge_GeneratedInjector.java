/*
 * Declares inject(ActivitySplashAge), which the activity component implements to fill that
 * activity's fields.
 */
package mnw.mcpe_maps;

public interface ActivitySplashAge_GeneratedInjector {
  void inject(ActivitySplashAge activitySplashAge);
}
