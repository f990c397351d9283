/*
 * Returns whatever AdManager.getInstance yields for the given context.
 */
package modules

import android.content.Context
import app.ads.AdManager

object ManagerModule {

    fun provideManager(context: Context): AdManager {
        return AdManager.getInstance(context)
    }
}
