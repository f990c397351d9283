/*
 * Checks the value behaviour of the types in core.types together with Kotlin's Pair and Unit. It
 * covers equality and text of pairs, success and failure of Result, the ordering and one-byte
 * range of Version, and suppression through ExceptionUtils.
 */
package core.types

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class TypesTest {
    @Test
    fun valueTypes() {
        val pair = 1 to "a"
        assertTrue(pair is Pair<Int, String>)
        assertEquals(Pair(1, "a"), pair)
        assertEquals("(1, a)", pair.toString())

        val error = IllegalStateException("x")
        val failed = Result<Int>(failure(error))
        assertTrue(failed.isFailure)
        assertFalse(failed.isSuccess)
        assertSame(error, failed.exceptionOrNull())
        assertTrue(Result<Int?>(null).isSuccess)

        assertTrue(Version(1, 6, 20) < Version(1, 7, 0))
        assertTrue(Version(2, 0, 0) > Version(1, 255, 255))
        assertEquals(Version(1, 6, 20), Version.CURRENT)

        val other = RuntimeException("y")
        // Adding an exception to itself is skipped rather than thrown, since
        // Throwable.addSuppressed rejects self-suppression. Only other ends up in the suppressed
        // list.
        ExceptionUtils.addSuppressedSafe(error, error)
        ExceptionUtils.addSuppressedSafe(error, other)
        assertEquals(listOf(other), error.suppressed.toList())

        assertEquals("kotlin.Unit", Unit.toString())
    }

    @Test(expected = IllegalArgumentException::class)
    fun versionRejectsComponentsPastOneByte() {
        Version(1, 256, 0)
    }
}
