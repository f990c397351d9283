/*
 * Declares the call through which a component fills a FragmListTabs' injected fields.
 */
package mnw.mcpe_maps;

public interface FragmListTabs_GeneratedInjector {
  void inject(FragmListTabs fragment);
}
