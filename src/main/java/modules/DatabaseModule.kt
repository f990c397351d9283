/*
 * Builds the maps database and hands out its two DAOs.
 */
package modules

import android.content.Context
import androidx.room.Room
import migrations.migration1To2
import migrations.migration2To3
import migrations.migration3To4
import migrations.migration4To5
import migrations.migration5To6
import mnw.mcpe_maps.room.MapsDatabase

object DatabaseModule {

    /**
     * Opens db.db, seeding it from the bundled asset when it is first created and upgrading older
     * versions through the five migrations; a null context throws.
     */
    fun provideMapsDatabase(context: Context?): MapsDatabase = Room
            .databaseBuilder(context!!, MapsDatabase::class.java, "db.db")
        .allowMainThreadQueries()
        .createFromAsset("databases/db.db")
        .addMigrations(migration1To2)
        .addMigrations(migration2To3)
        .addMigrations(migration3To4)
        .addMigrations(migration4To5)
        .addMigrations(migration5To6)
        .build()

    fun provideMapDao(db: MapsDatabase) = db.mapsDao()

    fun provideSynonymDao(db: MapsDatabase) = db.synonymDao()

}
