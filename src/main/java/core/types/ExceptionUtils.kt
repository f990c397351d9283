package core.types

import ci.b_2

object ExceptionUtils {
    @JvmStatic
    fun addSuppressedSafe(e: Throwable, exception: Throwable) {
        // A throwable is never recorded as suppressed by itself; only distinct instances are
        // passed on.
        if (e !== exception) {
            b_2.a.a(e, exception)
        }
    }
}
