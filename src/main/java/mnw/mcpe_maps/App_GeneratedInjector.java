/*
 * Declares inject(App), which the singleton component implements to fill App's fields.
 */
package mnw.mcpe_maps;

public interface App_GeneratedInjector {
  void inject(App app);
}
