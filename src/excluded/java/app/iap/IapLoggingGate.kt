/*
 * Decides whether purchase logging runs and which logger starts it. enable sets a private flag and
 * immediately calls logIfEnabled, which does nothing until that flag is set; nothing here ever
 * clears it. When the flag is on, logIfEnabled starts BillingV2PurchaseLogger if the manifest
 * meta-data declares a billing client major version of 2 or higher and the IapLoggingLib2 feature
 * is enabled, otherwise PurchaseLogger. Each entry point returns early while CrashReporter marks
 * the class as crashing, and any throwable goes to CrashReporter instead of propagating.
 */
package app.iap

import android.content.pm.PackageManager
import com.facebook.internal.FeatureManager
import core.AppContext
import crash.CrashReporter
import java.util.concurrent.atomic.AtomicBoolean

object IapLoggingGate {
    private val enabled = AtomicBoolean(false)

    @JvmStatic
    fun enable() {
        if (CrashReporter.isCrashing(IapLoggingGate::class.java)) return
        try {
            enabled.set(true)
            logIfEnabled()
        } catch (throwable: Throwable) {
            CrashReporter.handleThrowable(throwable, IapLoggingGate::class.java)
        }
    }

    @JvmStatic
    fun logIfEnabled() {
        if (CrashReporter.isCrashing(IapLoggingGate::class.java)) return
        try {
            if (enabled.get()) {
                if (isBillingVersionAtLeast2 && FeatureManager.isEnabled(FeatureManager.Feature.IapLoggingLib2)) {
                    BillingV2PurchaseLogger.startLogging(AppContext.getApplicationContext())
                } else {
                    PurchaseLogger.startLogging()
                }
            }
        } catch (throwable: Throwable) {
            CrashReporter.handleThrowable(throwable, IapLoggingGate::class.java)
        }
    }

    private val isBillingVersionAtLeast2: Boolean
        private get() {
            if (CrashReporter.isCrashing(this)) {
                return false
            }
            try {
                val context = AppContext.getApplicationContext()
                val packageManager = context.packageManager
                // Meta-data is only filled in when GET_META_DATA is requested; missing meta-data
                // or a missing version key both fall through to false.
                val ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                val metaVersion = ai.metaData
                metaVersion?.let {
                    val versionString = it.getString("com.google.android.play.billingclient.version")
                    versionString?.let { version ->
                        val parts = version.split(".")
                        // Only the major number counts: "2.0.3" gives 2 and true, "1.9" gives
                        // false; a non-numeric major throws NumberFormatException, which the
                        // Exception branch turns into false.
                        return parts[0].toInt() >= 2
                    }
                }
            } catch (ex: Exception) {
                // ignored
            } catch (throwable: Throwable) {
                CrashReporter.handleThrowable(throwable, this)
            }
            return false
        }
}
