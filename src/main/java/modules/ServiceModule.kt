/*
 * Plain factories: each call builds a new MapRepository or DownloadManager from its arguments,
 * while AppPrefs and ViewHelper come from their getInstance calls.
 */
package modules

import android.content.Context
import app.ads.DownloadManager
import app.ads.MapRepository
import app.rater.AppPrefs
import dao.MapDao
import dao.SynonymDao
import helpers.ViewHelper

object ServiceModule {

    fun provideRepository(prefsManager: AppPrefs, mapDao: MapDao, synonymDao: SynonymDao)
    = MapRepository(prefsManager, mapDao, synonymDao)

    /**
     * crashlytics may be null and is passed on unchanged.
     */
    fun provideDownloadManager(context: Context, crashlytics: com.google.firebase.crashlytics.FirebaseCrashlytics?): DownloadManager {
        return DownloadManager(
            context,
            crashlytics
        )
    }

    fun providePrefsManager(context: Context): AppPrefs {
        return AppPrefs.getInstance(context)
    }

    fun provideViewHelper(context: Context): ViewHelper {
        return ViewHelper.getInstance(context)
    }
}
