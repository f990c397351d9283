/*
 * Supplies the default version, 1.6.20, used for Version.CURRENT.
 */
package core.types

object VersionFactory {
    @JvmStatic
    fun defaultVersion() = Version(1, 6, 20)
}
