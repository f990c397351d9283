/*
 * Wraps reflection lookups and calls so that failures come back as null instead of exceptions.
 * Callers load a class by name, find a public method on it, then invoke it, checking each result
 * for null. Every step returns null while CrashReporter marks this class as crashing, and
 * unexpected throwables are reported to CrashReporter rather than thrown.
 */
package app.iap

import crash.CrashReporter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionHelper {
    @JvmStatic
    fun loadClass(name: String): Class<*>? {
        if (CrashReporter.isCrashing(ReflectionHelper::class.java)) return null
        try {
            return try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                null
            }
        } catch (throwable: Throwable) {
            CrashReporter.handleThrowable(throwable, ReflectionHelper::class.java)
        }
        return null
    }

    @JvmStatic
    fun findMethod(clazz: Class<*>, name: String, vararg parameterTypes: Class<*>?): Method? {
        if (CrashReporter.isCrashing(ReflectionHelper::class.java)) return null
        try {
            return try {
                // getMethod only finds public methods, including inherited ones.
                clazz.getMethod(name, *parameterTypes)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (throwable: Throwable) {
            CrashReporter.handleThrowable(throwable, ReflectionHelper::class.java)
        }
        return null
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, obj: Any?, vararg args: Any?): Any? {
        if (CrashReporter.isCrashing(ReflectionHelper::class.java)) return null
        try {
            // A non-null target that is not an instance of clazz throws ClassCastException, which
            // the outer catch reports; a null target only works for static methods.
            val castObj = if (obj != null) clazz.cast(obj) else null
            try {
                // Access failures and exceptions thrown by the invoked method are swallowed, so a
                // null return can mean either a null result or a failed call.
                return method.invoke(castObj, *args)
            } catch (e: IllegalAccessException) {
                // ignore
            } catch (e: InvocationTargetException) {
            }
        } catch (throwable: Throwable) {
            CrashReporter.handleThrowable(throwable, ReflectionHelper::class.java)
        }
        return null
    }
}
