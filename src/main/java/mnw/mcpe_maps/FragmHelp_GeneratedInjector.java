/*
 * Declares the call through which a component fills a FragmHelp's injected fields.
 */
package mnw.mcpe_maps;

public interface FragmHelp_GeneratedInjector {
  void inject(FragmHelp fragment);
}
