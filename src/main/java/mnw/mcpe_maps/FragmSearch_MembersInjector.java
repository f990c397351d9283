package mnw.mcpe_maps;

import app.ads.MapRepository;

public final class FragmSearch_MembersInjector {
  public static void injectMapDatabase(FragmSearch instance, MapRepository mapDatabase) {
    instance.mapDatabase = mapDatabase;
  }
}
