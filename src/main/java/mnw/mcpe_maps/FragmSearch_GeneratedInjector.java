/*
 * Declares the call through which a component fills a FragmSearch's injected fields.
 */
package mnw.mcpe_maps;

public interface FragmSearch_GeneratedInjector {
  void inject(FragmSearch fragment);
}
