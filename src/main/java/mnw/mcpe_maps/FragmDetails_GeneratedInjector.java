/*
 * Declares the entry point that fills a details fragment's injected fields.
 */
package mnw.mcpe_maps;

public interface FragmDetails_GeneratedInjector {
  void inject(FragmDetails detailsFragment);
}
