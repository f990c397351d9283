/*
 * Packs major, minor and patch, each from 0 to 255, into one int code; for example, 1.6.20 gives
 * 65536 + 1536 + 20 = 67092. Comparison, equality and hashing all use that code, so the
 * subtraction in compareTo stays within int range. A part outside that range makes require throw
 * IllegalArgumentException.
 */
package core.types

class Version(private val major: Int, private val minor: Int, private val patch: Int) : Comparable<Version> {
    private val code: Int = encode(major, minor, patch)

    private fun encode(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        return (major shl 16) + (minor shl 8) + patch
    }

    override operator fun compareTo(other: Version): Int {
        return this.code - other.code
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is Version -> false
            else -> this.code == other.code
        }
    }

    override fun hashCode(): Int {
        return code
    }

    override fun toString() = "$major.$minor.$patch"

    companion object {
        @JvmField
        val CURRENT: Version = VersionFactory.defaultVersion()
    }
}
