package core.types

/**
 * Returns Any so the wrapper can be stored directly as a Result value.
 */
fun failure(exception: Throwable): Any {
    return Result.Failure(exception)
}
