package mnw.mcpe_maps.room;

import androidx.room.RoomDatabase;

import dao.MapDao;
import dao.SynonymDao;

/**
 * The catalog database: maps, their full-text index and search synonyms. Room builds
 * MapsDatabase_Impl from it.
 */
public abstract class MapsDatabase extends RoomDatabase {
  public abstract MapDao mapsDao();

  public abstract SynonymDao synonymDao();
}
