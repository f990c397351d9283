/*
 * Attaches a suppressed throwable but skips self-suppression, which Throwable.addSuppressed
 * rejects.
 */
package core.types

object ExceptionUtils {
    @JvmStatic
    fun addSuppressedSafe(e: Throwable, exception: Throwable) {
        if (e !== exception) {
            e.addSuppressed(exception)
        }
    }
}
