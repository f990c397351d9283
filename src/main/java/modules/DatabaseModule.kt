package modules

import android.content.Context
import androidx.room.g0_2
import migrations.migration1To2
import migrations.migration2To3
import migrations.migration3To4
import migrations.migration4To5
import migrations.migration5To6
import mnw.mcpe_maps.room.MapsDatabase

object DatabaseModule {

    /**
     * A null context throws NullPointerException at !! before anything else runs. Migrations are
     * listed in version order, 1 through 6.
     */
    fun provideMapsDatabase(context: Context?): MapsDatabase = g0_2
            .a(context!!, MapsDatabase::class.java, "db.db")
        .c()
        .e("databases/db.db")
        .b(migration1To2)
        .b(migration2To3)
        .b(migration3To4)
        .b(migration4To5)
        .b(migration5To6)
        .d()

    fun provideMapDao(db: MapsDatabase) = db.mapDao()

    fun provideSynonymDao(db: MapsDatabase) = db.synonymDao()

}
