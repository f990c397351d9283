/*
 * Static setter that writes a given MapRepository directly into a FragmSearch's field.
 */
package mnw.mcpe_maps;

import app.ads.MapRepository;

public final class FragmSearch_MembersInjector {
  public static void injectMapRepository(FragmSearch instance, MapRepository mapRepository) {
    instance.mapRepository = mapRepository;
  }
}
