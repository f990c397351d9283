/*
 * Declares one method that receives the ActivityMain whose members are filled.
 */
package mnw.mcpe_maps;

public interface ActivityMain_GeneratedInjector {
  void injectMembers(ActivityMain activityMain);
}
