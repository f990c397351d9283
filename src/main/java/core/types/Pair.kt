/*
 * Immutable serializable two-value holder with value equality, null-tolerant 31-based hashing, and
 * left and right as aliases for first and second.
 */
package core.types

import java.io.Serializable

class Pair<A, B>(val first: A, val second: B) : Serializable {
    override fun equals(other: Any?): Boolean = this === other || other is Pair<*, *> && first == other.first && second == other.second

    override fun hashCode(): Int = 31 * (first?.hashCode() ?: 0) + (second?.hashCode() ?: 0)

    override fun toString(): String = "($first, $second)"

    val left: A get() = first

    val right: B get() = second
}
