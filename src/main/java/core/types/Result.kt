/*
 * Holds either a success value or a Failure wrapping an exception in one untyped field. isFailure,
 * isSuccess and exceptionOrNull test that field with is Failure, and failure() builds the Failure
 * to wrap.
 */
package core.types

import java.io.Serializable

@JvmInline
value class Result<out T>(val value: Any?) : Serializable {
    fun exceptionOrNull(): Throwable? =
        if (value is Failure) value.exception else null

    val isFailure: Boolean get() = value is Failure

    val isSuccess: Boolean get() = value !is Failure

    companion object

    class Failure(@JvmField val exception: Throwable) : Serializable {
        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
        override fun hashCode(): Int = exception.hashCode()
        override fun toString(): String = "Failure($exception)"
    }
}

fun failure(exception: Throwable): Any {
    return Result.Failure(exception)
}
