/*
 * Static setters that write the preferences and map repository directly into a FragmList's fields,
 * one dependency per call.
 */
package mnw.mcpe_maps;

import app.rater.AppPrefs;

import app.ads.MapRepository;

public final class FragmList_MembersInjector {
  public static void injectPrefs(FragmList instance, AppPrefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectMapRepository(FragmList instance, MapRepository mapRepository) {
    instance.mapRepository = mapRepository;
  }
}
