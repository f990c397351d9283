/*
 * Declares the call through which a component fills a FragmList's injected fields.
 */
package mnw.mcpe_maps;

public interface FragmList_GeneratedInjector {
  void inject(FragmList fragment);
}
