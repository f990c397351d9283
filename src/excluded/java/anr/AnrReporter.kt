/*
 * Uploads stored ANR reports and starts AnrWatchdog, at most once per process. init uses an atomic
 * flag so that only its first successful pass does any work. When reporting is enabled, it sends
 * pending reports before it starts the watchdog. sendReports reads the report files, keeps the
 * valid ones, sorts them and uploads at most five. The upload callback marks those same five as
 * uploaded only when the server reports success. Each method first asks CrashReporter whether this
 * object is flagged and hands any Throwable to it.
 */
package anr

import com.facebook.internal.k0_2
import h8.ApiResponse
import h8.AppContext
import org.json.JSONArray
import org.json.JSONException
import v8.AnrReports
import v8.ReportFiles
import y8.CrashReporter
import java.util.concurrent.atomic.AtomicBoolean

object AnrReporter {
    /**
     * Set by the first init that passes the crash check and never reset, so later init calls
     * return early.
     */
    private val started: AtomicBoolean = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun init() {
        if (CrashReporter.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            // getAndSet reads and sets in one step, so the watchdog is scheduled only once even if
            // init is called again.
            if (started.getAndSet(true)) {
                return
            }
            if (AppContext.isAnrReportingEnabled()) {
                sendReports()
            }
            // Runs whether or not reporting is enabled; only the upload of old reports depends on
            // that setting.
            AnrWatchdog.start()
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(e, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun sendReports() {
        if (CrashReporter.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            // When k0_2.U() returns true, no files are read and nothing is uploaded.
            if(k0_2.U()){
                return
            }
            val reports: MutableList<AnrReports> = ReportFiles.listFiles()
                .map { AnrReports.Builder.fromFile(it) }.toMutableList()
            val validReportsList: MutableList<AnrReports> =
                reports.filter { it.isValid() }.toMutableList()
            // The order comes from AnrReports.compareTo, and only the first five are sent; with
            // eight valid reports, indices 0 to 4 go and 5 to 7 wait for a later call.
            val validReports: List<AnrReports> = validReportsList.sortedWith(AnrReporter::compareReports)
            val reportsToSend: JSONArray = JSONArray()

            for (i in 0 until minOf(validReports.size, 5)) {
                reportsToSend.put(validReports[i])
            }

            // take(5) picks exactly the reports put into the array, so only reports that were sent
            // can be marked.
            ReportFiles.uploadReports("anr_reports", reportsToSend){response -> onUploadResponse(validReports.take(5), response)}


        } catch (e: Throwable) {
            CrashReporter.handleThrowable(e, AnrReporter::class.java)
        }
    }

    private fun onUploadResponse(validReports: List<AnrReports>, response: ApiResponse) {
        if (CrashReporter.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            // Success needs no error and a JSON body whose "success" is true; a null body counts
            // as failure.
            val success = response.getError() == null &&
                    (response.getJson()?.getBoolean("success") ?: false)
            if (success) {
                for (report in validReports) {
                    report.markUploaded()
                }
            }
        } catch (je: JSONException) {
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(e, AnrReporter::class.java)
        }
    }

    /**
     * Returns 0, treating the pair as equal, if the object is flagged or compareTo throws, so the
     * sort still completes.
     */
    private fun compareReports(o1: AnrReports, o2: AnrReports): Int {
        if (CrashReporter.isObjectCrashing(AnrReporter::class.java)) {
            return 0
        }

        try {
            return o1.compareTo(o2)
        } catch (e: Throwable) {
            CrashReporter.handleThrowable(e, AnrReporter::class.java)
            return 0
        }
    }
}
