/*
 * Polls every 500 ms on one background thread for ANR states of this app's own process and sends a
 * report for each new hang. start schedules checkTask, which gets the ActivityManager and passes
 * it to checkProcessErrors. That method keeps only NOT_RESPONDING entries with this process's uid
 * and captures the main thread's stack. It sends a report only when that trace differs from the
 * last one sent and the main thread is seen as blocked. lastMessage persists across polls, so a
 * hang that lasts many polls is reported once.
 */
package anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import h8.AppContext
import v8.AnrReports
import v8.ReportFiles
import y8.CrashReporter
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object AnrWatchdog {
    /**
     * Compared with each error entry so that errors of other processes are skipped.
     */
    private val uid = Process.myUid()
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Trace of the last report sent; it starts empty, so the first blocked trace always counts as
     * new.
     */
    private var lastMessage = "";

    private val checkTask = Runnable {
        checkAnr()
    }

    private fun checkAnr() {
        if (CrashReporter.isObjectCrashing(AnrWatchdog::class.java)) return
        try {
            val context = AppContext.getApplicationContext()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            checkProcessErrors(am)
        } catch(ex: Exception) {

        } catch (e: Throwable) {
            CrashReporter.handleThrowable(e, AnrWatchdog::class.java)
        }
    }

    @JvmStatic
    fun checkProcessErrors(am: ActivityManager?) {
        if (CrashReporter.isObjectCrashing(AnrWatchdog::class.java)) {
            return
        }

        try {
            if (am == null) return
            // A null list means no process is in an error state, so the method returns.
            for (processError in am.processesInErrorState ?: return) {
                if (processError.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING || processError.uid != uid) continue
                val mainThread = Looper.getMainLooper().thread
                val trace = ReportFiles.threadStackTrace(mainThread)
                // An unchanged trace means the same hang is still going, so no second report is
                // sent.
                if(trace != lastMessage && ReportFiles.isMainThreadBlocked(mainThread)) {
                    lastMessage = trace
                    AnrReports.Builder.create(processError.shortMsg, trace).send()
                }
            }
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(e, AnrWatchdog::class.java)
        }
    }

    @JvmStatic
    fun start() {
        if (CrashReporter.isObjectCrashing(AnrWatchdog::class.java)) {
            return
        }

        try {
            // The first check runs at once, with no delay; each call to start adds another
            // periodic task on the same executor.
            executor.scheduleAtFixedRate(checkTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(e, AnrWatchdog::class.java)
        }
    }
}
