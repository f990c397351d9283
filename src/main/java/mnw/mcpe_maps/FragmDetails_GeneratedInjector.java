package mnw.mcpe_maps;

public interface FragmDetails_GeneratedInjector {
  void injectFragment(FragmDetails detailsFragment);
}
